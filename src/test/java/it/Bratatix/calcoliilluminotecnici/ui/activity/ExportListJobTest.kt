/*
 * Drives the calculation-list export screen end to end: openExport reaches it through the About
 * screen, tick picks languages in the picker dialog, and export presses the export button and
 * unwraps the chooser's share intent into file URIs. The tests then read the written files back
 * from the activity's cache directory to check their content and line endings. tick and export act
 * on an export screen that is already started, so openExport must run first.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.widget.CheckBox
import it.Bratatix.androidutilsx.ui.TopAboutView
import it.Bratatix.calcoliilluminotecnici.AppDriver
import it.Bratatix.calcoliilluminotecnici.ui.various.FragmentAbout
import it.Bratatix.calcoliilluminotecnici.ui.various.tab
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.openFromDrawer
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.toastText
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExportListJobTest {

    /** About, seven taps on the logo. */
    private fun openExport(): ActivityEsportaListaCalcoli {
        val about = openFromDrawer(R.id.about, ActivityAbout::class.java)
        // The logo is the first child of the about view inside the first About tab, and the view
        // must be inflated for requireView to succeed.
        val logo = about.tab<FragmentAbout>(0).requireView().findViewById<TopAboutView>(R.id.top_about_view).getChildAt(0)
        repeat(7) { logo.performClick() }
        // The export screen is expected to be started only by the taps above, and is taken from
        // the About activity with AppDriver.start.
        return AppDriver.start(about, ActivityEsportaListaCalcoli::class.java)
    }

    private fun ActivityEsportaListaCalcoli.tick(vararg languages: Int) {
        findViewById<android.view.View>(R.id.selezionaLingueButton).performClick()
        // The picker is read as the latest dialog, so the button click has to come first.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Each row view comes from the adapter with no convertView, and the index serves as both
        // position and id.
        for (index in languages) list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        // Idling lets the ticked languages reach the screen before the next step reads it.
        AppDriver.idle()
    }

    private fun ActivityEsportaListaCalcoli.export(): List<Uri> {
        findViewById<android.view.View>(R.id.esportaButton).performClick()
        AppDriver.idle()
        // The started activity is a chooser, so the share intent sits in its EXTRA_INTENT extra,
        // and the !! fails the test if nothing was started.
        val share = shadowOf(this).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        return share.getParcelableArrayListExtra(Intent.EXTRA_STREAM)!!
    }

    @Test
    fun exportsOneCrlfFilePerTickedLanguageAndSharesThem() {
        val export = openExport()
        // With no language ticked, exporting writes nothing and only shows the toast checked
        // below.
        export.findViewById<android.view.View>(R.id.esportaButton).performClick()
        AppDriver.idle()
        assertEquals("Nessun file creato! Selezionare almeno una lingua.", toastText())

        export.tick(0, 1) // English, Italian
        // After this box is clicked, the expected text carries the [PRO] markers.
        export.findViewById<CheckBox>(R.id.proCheckBox).performClick()
        val uris = export.export()
        assertEquals(
            listOf("Lista calcoli - Lighting Calculations [en].txt", "Lista calcoli - Lighting Calculations [it].txt"),
            uris.map { it.lastPathSegment })
        // Every URI comes from the app's own file provider, whose authority is the package name
        // plus ".fileprovider".
        assertTrue(uris.all { it.authority == export.packageName + ".fileprovider" })
        // The URI's last segment is the file name, and the file is expected directly in cacheDir.
        val text = File(export.cacheDir, uris[0].lastPathSegment!!).readText()
        assertTrue(text.startsWith("Google PlayStore:\r\n\r\nMain:\r\nInterior lighting [PRO], Number of luminaires, "))
        assertTrue(text.endsWith("Formulas used by the calculations [PRO].\r\n\r\n\r\n\r\n\r\n"))
        // After every CRLF pair is removed, no bare LF may remain, so every line break is CRLF.
        assertFalse(text.replace("\r\n", "").contains("\n"))
    }

    @Test
    fun chineseTakesFullWidthPunctuationAndTheTranslatorBoxesPickTheNameForm() {
        val export = openExport()
        export.tick(18) // Chinese (Simplified)
        val abbreviate = export.findViewById<CheckBox>(R.id.abbreviaCheckBox)
        // The abbreviate box stays disabled until the translators box is ticked.
        assertFalse(abbreviate.isEnabled)
        export.findViewById<CheckBox>(R.id.traduttoriCheckBox).performClick()
        assertTrue(abbreviate.isEnabled)
        abbreviate.performClick()
        export.findViewById<CheckBox>(R.id.caratteriSpecialiCheckBox).performClick()
        val text = File(export.cacheDir, export.export().single().lastPathSegment!!).readText()
        // With the special-characters box ticked, Chinese text uses full-width colons and commas
        // in place of the ASCII ones.
        assertTrue(text.contains("Main：\r\nInterior lighting，"))
        // With abbreviation on, translator names appear in short form, grouped by language in
        // parentheses.
        assertTrue(text.contains("Traduttori:\r\n\r\n- Arabic (Karim H., Nabil S., samirdev, Omar B., Hassan M.)\r\n"))
        assertTrue(text.contains("- Serbian (Latin) (Milos J., Dragan I.)\r\n"))
    }
}
