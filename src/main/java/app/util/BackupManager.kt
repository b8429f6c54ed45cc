/*
 * Packs the app's settings into one zip for a backup. writeBackup writes the manifest entry first,
 * then one entry per file of sharedPrefsFiles, then one per file of databaseFiles. The caller
 * fills those lists and preferencesKeyExceptions before the call; nothing here fills them. A
 * preference file with excluded keys is parsed as XML and written again without those entries, and
 * any other file is copied byte for byte. Each entry name joins a folder prefix with only the
 * file's name, so paths inside the zip mirror the data folder.
 */
package app.util

import android.content.Context
import android.os.Build
import org.json.JSONObject
import org.w3c.dom.Element
import java.io.File
import java.io.FileNotFoundException
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

/**
 * Backup of the app's settings into a zip: manifest.json, the listed preference files (less the
 * excluded keys) and the listed databases, each under its path in the app's data folder
 * ("shared_prefs/...", "databases/..."). The restore (BackupRestoreListener) extracts them back
 * into [destinationDir].
 */
class BackupManager(@JvmField val context: Context) {
    /** The app's data folder, that the entry paths are relative to. */
    @JvmField val destinationDir: File = File(context.applicationInfo.dataDir)
    /**
     * The folder names here are the same as the entry prefixes that writeBackup writes.
     */
    val sharedPrefsDir: File = File(destinationDir, "shared_prefs")
    /**
     * Written in list order under shared_prefs/ with only file.name. Two files with the same name
     * would give a duplicate entry, which ZipOutputStream rejects with ZipException.
     */
    val sharedPrefsFiles: MutableList<File> = mutableListOf()
    /** Keys left out of the backup, by preference file name (without ".xml"). */
    val preferencesKeyExceptions: MutableMap<String, Set<String>> = mutableMapOf()
    val databasesDir: File = File(destinationDir, "databases")
    val databaseFiles: MutableList<File> = mutableListOf()

    /** The entry name without the prefix it may start with. */
    fun removeLeading(name: String, prefix: String): String = name.removePrefix(prefix)

    /**
     * Writes the zip and closes the stream. A null stream is reported as FileNotFoundException.
     */
    fun writeBackup(out: OutputStream?) {
        // This check runs before the ZipOutputStream is made, so nothing is written when there is
        // no stream.
        if (out == null) throw FileNotFoundException("No output stream for the backup")
        // use closes the ZipOutputStream even when a step throws, which finishes the zip and also
        // closes out. A read or XML error part way leaves only the entries written so far.
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry(MANIFEST_NAME))
            // Kotlin's toByteArray encodes as UTF-8 by default.
            zip.write(manifest().toString().toByteArray())
            zip.closeEntry()

            for (file in sharedPrefsFiles) {
                zip.putNextEntry(ZipEntry("shared_prefs/" + file.name))
                // The lookup uses the name without its extension, so "settings.xml" matches the
                // key "settings".
                val exceptions = preferencesKeyExceptions[file.nameWithoutExtension]
                // A missing or empty set means a plain byte copy, which keeps the file exactly as
                // stored and skips the XML parse.
                if (exceptions.isNullOrEmpty()) {
                    // copyTo leaves zip open; use closes only the file's own stream.
                    file.inputStream().use { it.copyTo(zip) }
                } else {
                    writePreferencesWithout(file, exceptions, zip)
                }
                zip.closeEntry()
            }

            for (file in databaseFiles) {
                zip.putNextEntry(ZipEntry("databases/" + file.name))
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
    }

    private fun manifest(): JSONObject {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        @Suppress("DEPRECATION")
        val build = if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode.toInt() else packageInfo.versionCode
        // Date is in milliseconds since the epoch, and a missing versionName is written as an
        // empty string.
        return JSONObject()
            .put("Package", context.packageName)
            .put("Manifest version", MANIFEST_VERSION)
            .put("App version", packageInfo.versionName ?: "")
            .put("App build", build)
            .put("Date", System.currentTimeMillis())
    }

    /** Copies a preference file (the <map> xml) leaving out the entries named in keys. */
    private fun writePreferencesWithout(file: File, keys: Set<String>, out: OutputStream) {
        val document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
        val map = document.documentElement
        val nodes = map.childNodes
        // The loop walks backwards because childNodes is a live NodeList. Removing item i shifts
        // the later items down, and a forward loop would skip the one after each removal.
        for (i in nodes.length - 1 downTo 0) {
            val node = nodes.item(i)
            // Only element children are matched, by their name attribute, so text nodes such as
            // the whitespace between entries are kept.
            if (node is Element && node.getAttribute("name") in keys) map.removeChild(node)
        }
        // A Transformer made with no stylesheet copies the edited document as it is into the
        // current zip entry.
        TransformerFactory.newInstance().newTransformer().transform(DOMSource(document), StreamResult(out))
    }

    companion object {
        /**
         * Name of the first entry in every backup.
         */
        const val MANIFEST_NAME = "manifest.json"
        const val MANIFEST_VERSION = 1
    }
}
