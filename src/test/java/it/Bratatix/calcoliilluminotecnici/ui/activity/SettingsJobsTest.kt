/*
 * SettingsScreens gathers the steps the settings tests share: reaching a screen from the drawer,
 * finding a settings row by its title resource, tapping it, choosing in the dialog it opens,
 * reading the latest toast, and catching the app's System.exit while checking the alarm that
 * relaunches it. SettingsJobsTest changes each setting through the UI and checks that the screen
 * which reads the setting applies it. Every helper idles the main looper after acting, so later
 * reads see the result.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import it.Bratatix.calcoliilluminotecnici.AppDriver
import it.Bratatix.calcoliilluminotecnici.AppDriver.openTab
import it.Bratatix.calcoliilluminotecnici.AppDriver.shownFragment
import it.Bratatix.calcoliilluminotecnici.AppDriver.tapRow
import it.Bratatix.translatortoolx.activity.ActivityTranslatorMain
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.openFromDrawer
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.openSettings
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.row
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.tap
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.latestDialog
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.chooseInDialog
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.toastText
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.trapExit
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.assertRestartScheduled
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import preferences.BasePreference
import java.io.File
import java.util.Locale
import app.language.EntriesHelper
import it.Bratatix.calcoliilluminotecnici.utils.Lingue
import org.robolectric.RuntimeEnvironment
import java.security.Permission

/** The settings area's steps, from the launcher. */
object SettingsScreens {
    /** From the launcher: the drawer's item [id] opens [type]. */
    fun <T : Activity> openFromDrawer(id: Int, type: Class<T>): T {
        // The drawer item is chosen and the looper idled, and the activity it started is then
        // taken as [type].
        val main = AppDriver.launchMain()
        main.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(id, 0)
        AppDriver.idle()
        return AppDriver.start(main, type)
    }

    fun openSettings(): ActivityImpostazioni = openFromDrawer(R.id.impostazioni, ActivityImpostazioni::class.java)

    /** The settings row titled [title]. */
    fun Activity.row(title: Int): BasePreference {
        fun find(view: View): BasePreference? = when {
            // Inside a row, child 1 holds the title TextView first, which is compared with the
            // resource string in the activity's current language.
            view is BasePreference && (view.getChildAt(1) as ViewGroup).getChildAt(0).let { (it as TextView).text == getString(title) } -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // Fails the test with the missing title when no row matches.
        return find(window.decorView) ?: error("no row ${getString(title)}")
    }

    fun BasePreference.tap() { performClick(); AppDriver.idle() }

    fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Taps item [index] of the list of the dialog on screen. */
    fun chooseInDialog(index: Int) {
        val list = latestDialog().listView
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        AppDriver.idle()
    }

    /**
     * Falls back to the custom toast view's R.id.textView when the latest toast has no plain text.
     */
    fun toastText(): String = ShadowToast.getTextOfLatestToast()
        ?: ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.textView).text.toString()

    /** System.exit (the app's restart) throws this while [trapExit] runs. */
    class ExitTrapped : SecurityException()

    fun trapExit(block: () -> Unit): Boolean {
        // Every permission check passes, so only checkExit throws, and the exception unwinds the
        // exit call back into trapExit.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw ExitTrapped()
        })
        try {
            // Returns false when block finishes normally and true only when it reached
            // System.exit.
            block()
            return false
        } catch (e: ExitTrapped) {
            return true
        } finally {
            // The manager is removed in finally, so a failing block cannot leave exits blocked for
            // later tests.
            System.setSecurityManager(null)
        }
    }

    /** The restart's alarm: the launcher's intent, immutable. */
    fun assertRestartScheduled(context: Context) {
        // The !! fails if no alarm was scheduled, and the alarm's PendingIntent must target
        // ActivitySplash.
        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        val pending = shadowOf(alarm.operation)
        assertEquals(ActivitySplash::class.java.name, pending.savedIntent.component!!.className)
        assertTrue(pending.flags and PendingIntent.FLAG_IMMUTABLE != 0)
    }
}

@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    @Test
    fun languageIsSavedAndAppliedToTheReopenedScreens() {
        val settings = openSettings()
        settings.row(R.string.lingua).tap()
        chooseInDialog(1) // Italian
        assertEquals("it", PreferenceManager.getDefaultSharedPreferences(settings).getString("language", null))
        // The reopened screen is created after the choice, so its configuration carries Italian.
        val reopened = AppDriver.start(settings, ActivityImpostazioni::class.java)
        // After the choice, settings is expected to have started itself again and then the main
        // screen.
        AppDriver.start(settings, ActivityMain::class.java)
        assertEquals("it", reopened.resources.configuration.locales[0].language)
        assertEquals("Italian", reopened.row(R.string.lingua).getSummary())
    }

    @Test
    fun sortOpensTheMainScreenAndOriginalOrderClearsTheSavedOrder() {
        val settings = openSettings()
        // A saved order for one tab gives the neutral button below something to remove.
        settings.getSharedPreferences("ordine_elementi_schede", 0).edit().putString("calcoli", "[\"x\"]").commit()
        settings.row(R.string.ordina_calcoli).tap()
        // Confirming keeps the saved order and opens the main screen for sorting.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        AppDriver.start(settings, ActivityMain::class.java)
        assertEquals(1, settings.getSharedPreferences("ordine_elementi_schede", 0).all.size)

        settings.row(R.string.ordina_calcoli).tap()
        // The neutral button empties the whole order file, which brings back the original order.
        latestDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        AppDriver.idle()
        assertTrue(settings.getSharedPreferences("ordine_elementi_schede", 0).all.isEmpty())
        AppDriver.start(settings, ActivityMain::class.java)
    }

    @Test
    fun favouritesAndChangelogAtStartAreReadByTheMainScreen() {
        val settings = openSettings()
        // Each tap toggles its switch: favourites at start goes on and changelog at start goes
        // off, as the checks below show.
        settings.row(R.string.preferiti_all_avvio).tap()
        settings.row(R.string.changelog_avvio).tap()
        val prefs = PreferenceManager.getDefaultSharedPreferences(settings)
        // An older stored version would trigger the changelog, but with the switch off it must
        // not.
        prefs.edit().putString("changelog_last_version", "0.1").commit()
        val main = AppDriver.launchMain()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals("Favorites", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
        assertNotEquals(main.getString(R.string.changelog), latestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text)

        // Tapping again turns the changelog back on, and the stored version is lowered again
        // before the next launch.
        settings.row(R.string.changelog_avvio).tap()
        prefs.edit().putString("changelog_last_version", "0.1").commit()
        AppDriver.launchMain()
        assertEquals(main.getString(R.string.changelog), latestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
    }

    @Test
    fun unitsAreAppliedByTheCalculatorsThatReadThem() {
        val settings = openSettings()
        settings.row(R.string.unita_misura_lunghezza).tap()
        // Index 1 chooses the second unit in each list, which for length is ft.
        chooseInDialog(1)
        settings.row(R.string.luxmetro).tap()
        chooseInDialog(1)
        assertEquals("ft", settings.row(R.string.unita_misura_lunghezza).getSummary())

        val main = AppDriver.launchMain()
        // tapRow opens a calculator by its English title, and its detail activity shows that
        // fragment.
        main.openTab(0).tapRow("Lux meter")
        val luxmeter = AppDriver.start(main, ActivityDetail::class.java).shownFragment<androidx.fragment.app.Fragment>()
        // Each calculator's unit spinner starts on the second unit chosen in settings.
        assertEquals(1, luxmeter.requireView().findViewById<Spinner>(R.id.umisuraSpinner).selectedItemPosition)
        main.openTab(0).tapRow("Specific power")
        val specificPower = AppDriver.start(main, ActivityDetail::class.java).shownFragment<androidx.fragment.app.Fragment>()
        assertEquals(1, specificPower.requireView().findViewById<Spinner>(R.id.umisura_lunghezza_locale_spinner).selectedItemPosition)
    }

    @Test
    fun resetClearsPreferencesAndDataThenRestarts() {
        val settings = openSettings()
        // A preference and a data file are planted so the reset has something to delete.
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putString("umisura_luxmetro", "fc").commit()
        val data = File(settings.filesDir, "data.txt").apply { writeText("x") }
        settings.row(R.string.reset_app_titolo).tap()
        // The positive button resets and exits, and trapExit turns that exit into true.
        assertTrue(trapExit {
            latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            AppDriver.idle()
        })
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).contains("umisura_luxmetro"))
        assertFalse(data.exists())
        // The relaunch alarm must already be set when the app exits.
        assertRestartScheduled(settings)
    }

    @Test
    fun commandLineAsksForACommandAndRejectsAnUnknownOne() {
        val settings = openSettings()
        settings.row(R.string.command_line).tap()
        val dialog = latestDialog()
        assertEquals("Command line:", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        // The command line row shows an empty summary.
        assertEquals("", settings.row(R.string.command_line).getSummary().toString())
        dialog.findViewById<EditText>(R.id.commandEditText)!!.setText("xyz")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        // An unknown command is rejected with a toast that names it.
        assertEquals("Unknown command: xyz", toastText())
    }

    @Test
    fun licenceAndTranslatorRowsOpenTheirScreensAndAdConsentIsHiddenWhenNotRequired() {
        val settings = openSettings()
        settings.row(R.string.licenza).tap()
        AppDriver.start(settings, ActivityLicenza::class.java)
        settings.row(R.string.tr_translator_tool).tap()
        AppDriver.start(settings, ActivityTranslatorMain::class.java)
        // The personalised-ads consent row is GONE here, not just disabled, because consent is not
        // required.
        assertEquals(View.GONE, settings.row(R.string.consenso_annunci_personalizzati).visibility)
    }

    @Test
    fun languageIsTheSavedOneElseTheDeviceOneElseTheFirst() {
        val app = RuntimeEnvironment.getApplication()
        // A new EntriesHelper is built on each call, so it reads the qualifiers and preference of
        // that moment.
        fun current() = EntriesHelper(app, Lingue.languages).current.code
        RuntimeEnvironment.setQualifiers("pt-rBR")
        // Brazilian Portuguese matches its regional entry, Austrian German falls back to plain de,
        // and Japanese, which has no entry, falls back to the first entry, en.
        assertEquals("pt_BR", current())
        RuntimeEnvironment.setQualifiers("de-rAT")
        assertEquals("de", current())
        RuntimeEnvironment.setQualifiers("ja")
        assertEquals("en", current())
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("language", "zh_CN").commit()
        // A saved language overrides the device locale.
        assertEquals("zh_CN", current())
        // build returns a context whose configuration uses the saved language, where zh_CN becomes
        // Locale("zh", "CN").
        assertEquals(Locale("zh", "CN"), EntriesHelper(app, Lingue.languages).build().resources.configuration.locales[0])
    }
}
