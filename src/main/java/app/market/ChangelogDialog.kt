/*
 * Reads the changelog resource, cuts it at the last version seen unless full is asked, and formats
 * the version headers for display. createDialog both reads and updates the stored version, so a
 * second call shows new notes only if the version changed in between.
 */
package app.market

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.annotation.RawRes
import androidx.appcompat.app.AlertDialog
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * The changelog of a raw text resource: newest version first, each version's notes after a line
 * "$ <version name>". The version last seen is kept in "changelog_last_version".
 */
class ChangelogDialog(
    private val context: Context,
    @RawRes private val changelogRes: Int,
    val preferences: SharedPreferences
) {

    /** This app's version name, or null when the package manager does not know it. */
    fun currentVersion(): String? = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /**
     * The whole changelog (full) or only the notes newer than the version last seen; null when
     * there is nothing to show. The current version is recorded as seen.
     */
    fun createDialog(full: Boolean): Dialog? {
        val lastVersion = preferences.getString("changelog_last_version", null)
        // Recorded before reading, so the notes count as seen even if the dialog is never shown. A
        // null version name clears the key, so the next call shows the whole file.
        preferences.edit().putString("changelog_last_version", currentVersion()).apply()
        val lines = context.resources.openRawResource(changelogRes).bufferedReader().use { it.readLines() }
        // With no version seen, the marker is "$ null", which matches no line, so the whole file
        // is shown. A seen version missing from the file also shows everything.
        val shown = if (full) lines else lines.takeWhile { it != "$ $lastVersion" }
        // Each header gets a blank line and a "v", so "$ 2.1" becomes a blank line then "v2.1".
        // trim removes the blank line before the first header.
        val text = shown.joinToString("\n") { if (it.startsWith("$ ")) "\nv" + it.removePrefix("$ ") else it }.trim()
        // Empty when the version last seen is the newest one, so its header is the first line.
        if (text.isEmpty()) return null
        return AlertDialog.Builder(context)
            .setTitle(R.string.changelog)
            .setMessage(text)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
