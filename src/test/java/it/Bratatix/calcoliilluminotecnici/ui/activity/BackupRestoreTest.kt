/*
 * Tests the settings screen's backup and restore rows under Robolectric. Each test opens
 * ActivityImpostazioni, taps a row and plays the file picker itself: it takes the intent started
 * for a result, registers a stream for a made-up content Uri, and hands the Uri back through
 * receiveResult. The checks cover the zip's entries and manifest, the restored files, the dialogs
 * and toasts, and that a restore writes nothing outside the app's data folder.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import androidx.appcompat.app.AlertDialog
import it.Bratatix.calcoliilluminotecnici.AppDriver
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.openSettings
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.row
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.tap
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.latestDialog
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.toastText
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.assertRestartScheduled
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.trapExit
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

/** A document the file picker hands back: [file], read through the content resolver. */
fun ActivityImpostazioni.document(file: File): Uri = Uri.parse("content://documents/" + file.name).also {
    // The supplier opens a new stream on each read, so the same Uri can be read more than once.
    shadowOf(contentResolver).registerInputStreamSupplier(it) { file.inputStream() }
}

/** Taps the row, then answers the file picker it opens with [uri]. */
fun ActivityImpostazioni.pickFile(row: Int, action: String, uri: Uri) {
    row(row).tap()
    // The row must have started an activity for a result; that request is answered with RESULT_OK
    // and the Uri as data, and queued work is then run.
    val request = shadowOf(this).nextStartedActivityForResult
    assertEquals(action, request.intent.action)
    shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    AppDriver.idle()
}

@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {

    @Test
    fun backupToAZipThenRestoreItAndRestart() {
        val settings = openSettings()
        val prefs = PreferenceManager.getDefaultSharedPreferences(settings)
        // vf, vfk and SETTINGS are set so the backup can be shown to leave them out, while
        // umisura_luxmetro must be kept.
        prefs.edit().putString("umisura_luxmetro", "fc").putInt("vf", 3).putInt("vfk", 1).putString("SETTINGS", "FREE").commit()
        settings.getDatabasePath("db_lux_personalizzati").apply { parentFile!!.mkdirs(); writeText("zones") }

        settings.row(R.string.effettua_backup_impostazioni).tap()
        val request = shadowOf(settings).nextStartedActivityForResult
        assertTrue(request.intent.getStringExtra(Intent.EXTRA_TITLE)!!.matches(Regex("Lighting Calculations - Settings - \\d{8}\\.zip")))
        val zip = File(settings.cacheDir, "backup.zip")
        val uri = settings.document(zip)
        // The output stream for the same Uri writes into backup.zip, which the test then opens
        // directly.
        shadowOf(settings.contentResolver).registerOutputStream(uri, zip.outputStream())
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))

        val prefsEntry = "shared_prefs/${settings.packageName}_preferences.xml"
        ZipFile(zip).use { file ->
            val names = file.entries().toList().map { it.name }
            val listed = listOf("appirater_prefs", "review_in_app_prefs", "TranslateTool", "ordine_elementi_schede").map { "shared_prefs/$it.xml" }
            // Removing the listed preference files makes them optional; everything else must be
            // exactly the manifest, the default preferences and the database, in that order.
            assertEquals(listOf("manifest.json", prefsEntry, "databases/db_lux_personalizzati"), names - listed)
            val manifest = JSONObject(file.getInputStream(file.getEntry("manifest.json")).reader().readText())
            assertEquals(settings.packageName, manifest.getString("Package"))
            val saved = file.getInputStream(file.getEntry(prefsEntry)).reader().readText()
            assertTrue(saved.contains("\"umisura_luxmetro\">fc<"))
            assertFalse(saved.contains("\"vf\"") || saved.contains("\"vfk\"") || saved.contains("\"SETTINGS\""))
        }

        val prefsFile = File(settings.applicationInfo.dataDir, prefsEntry)
        // Changing the preference and deleting the database gives the restore something to put
        // back.
        prefs.edit().putString("umisura_luxmetro", "lx").commit()
        settings.getDatabasePath("db_lux_personalizzati").delete()
        settings.pickFile(R.string.ripristina_backup_impostazioni, Intent.ACTION_OPEN_DOCUMENT, uri)
        val confirm = latestDialog()
        // The restore first asks for confirmation and shows the package read from the manifest.
        assertTrue(confirm.findViewById<android.widget.TextView>(android.R.id.message)!!.text.contains("Package:  ${settings.packageName}"))
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        assertEquals(settings.getString(R.string.ripristino_effettuato_con_successo), AppDriver.dialogMessage())
        // The preferences file is read from storage, so the check sees what the restore wrote.
        assertTrue(prefsFile.readText().contains("\"umisura_luxmetro\">fc<"))
        assertEquals("zones", settings.getDatabasePath("db_lux_personalizzati").readText())
        // Confirming the success dialog must lead to the exit that trapExit catches;
        // assertRestartScheduled then checks for the restart.
        assertTrue(trapExit { latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); AppDriver.idle() })
        assertRestartScheduled(settings)
    }

    /**
     * Writes one zip entry for each name and text pair and returns the file.
     */
    private fun zipOf(file: File, vararg entries: Pair<String, String>) = file.apply {
        ZipOutputStream(outputStream()).use { zip ->
            for ((name, text) in entries) {
                zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()); zip.closeEntry()
            }
        }
    }

    private fun manifest(pkg: String) =
        """{"Package":"$pkg","Manifest version":1,"App version":"1.0","App build":1,"Date":0}"""

    @Test
    fun restoreRefusesForeignOrBrokenFilesAndKeepsEntriesInsideTheDataFolder() {
        val settings = openSettings()
        val error = settings.getString(R.string.errore_ripristino_backup)
        // Each bad file must end in the same error toast: another app's package, no manifest, a
        // manifest with missing fields, and a file that is not a zip.
        for (bad in listOf(
            zipOf(File(settings.cacheDir, "foreign.zip"), "manifest.json" to manifest("org.other.app")),
            zipOf(File(settings.cacheDir, "nomanifest.zip"), "shared_prefs/a.xml" to "<map/>"),
            zipOf(File(settings.cacheDir, "badfield.zip"), "manifest.json" to """{"Package":"${settings.packageName}"}"""),
            File(settings.cacheDir, "text.zip").apply { writeText("not a zip") },
        )) {
            // The toast is reset every round, so a toast from the previous file cannot pass the
            // check.
            ShadowToast.reset()
            settings.pickFile(R.string.ripristina_backup_impostazioni, Intent.ACTION_OPEN_DOCUMENT, settings.document(bad))
            assertEquals(bad.name, error, ShadowToast.getTextOfLatestToast())
        }

        // An entry whose path climbs out with .. must not be written, while the normal entry
        // beside it is still restored.
        val escaping = zipOf(
            File(settings.cacheDir, "escaping.zip"), "manifest.json" to manifest(settings.packageName),
            "files/../../escaped.txt" to "out", "files/kept.txt" to "in"
        )
        settings.pickFile(R.string.ripristina_backup_impostazioni, Intent.ACTION_OPEN_DOCUMENT, settings.document(escaping))
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        val dataDir = File(settings.applicationInfo.dataDir)
        assertEquals("in", File(dataDir, "files/kept.txt").readText())
        assertFalse(File(dataDir.parentFile, "escaped.txt").exists())
    }

    @Test
    fun backupErrorsWithoutAPickerOrAWritableDocumentAndNothingOnCancel() {
        val settings = openSettings()
        settings.row(R.string.effettua_backup_impostazioni).tap()
        val request = shadowOf(settings).nextStartedActivityForResult
        // A cancelled picker must show no toast.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertNull(ShadowToast.getLatestToast())
        // A file Uri in a folder that does not exist cannot be opened for writing, which must give
        // the backup-creation error.
        settings.pickFile(R.string.effettua_backup_impostazioni, Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(File("/no/such/dir/b.zip")))
        assertEquals(settings.getString(R.string.errore_creazione_backup), ShadowToast.getTextOfLatestToast())

        // With checkActivities on, starting an activity that nothing resolves throws, so both rows
        // must catch that and show the not-found toast.
        shadowOf(settings.application).checkActivities(true)
        for (row in listOf(R.string.effettua_backup_impostazioni, R.string.ripristina_backup_impostazioni)) {
            ShadowToast.reset()
            settings.row(row).tap()
            assertEquals("File management activity not found", toastText())
        }
    }
}
