/*
 * Checks what the main screen does at launch and through its drawer and menus. It covers the
 * header text and PRO item for each licence state, drawer navigation, the shared options menu, the
 * changelog after an update, and the rating prompt. State is planted and read back through shared
 * preferences and the Iap test hook. Owned products are cleared after each test so the next test
 * starts as a free user.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.purchase.SettingsManager
import com.google.android.material.navigation.NavigationView
import com.huawei.hms.iap.Iap
import it.Bratatix.calcoliilluminotecnici.AppDriver
import it.Bratatix.calcoliilluminotecnici.AppDriver.dialogMessage
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentCalcoloEfficaciaLuminosa
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenJobsTest {

    /**
     * The application context that owns the preference files the app reads.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun forgetPurchases() = Iap.testOwnedProductIds.clear()

    @Test
    fun startShowsTheAppAndItsVersionInTheDrawerAndOffersProToAFreeUser() {
        val main = AppDriver.launchMain()
        val drawer = main.findViewById<NavigationView>(R.id.navigation_view)
        val header = drawer.getHeaderView(0)
        assertEquals("Lighting Calculations", header.findViewById<TextView>(R.id.textview_nome_app).text.toString())
        assertEquals("v1.0", header.findViewById<TextView>(R.id.textview_versione_app).text.toString())
        assertTrue(drawer.menu.findItem(R.id.pro).isVisible)
    }

    @Test
    fun aProUserSeesProAfterTheNameAndNoProItem() {
        Iap.testOwnedProductIds.add("pro_version")
        // The licence is refreshed before launch and idle runs its callbacks, so the launch below
        // sees the owned product.
        SettingsManager.getInstance(app).refreshLicense(true, null, false)
        AppDriver.idle()
        val drawer = AppDriver.launchMain().findViewById<NavigationView>(R.id.navigation_view)
        assertEquals("Lighting Calculations PRO", drawer.getHeaderView(0).findViewById<TextView>(R.id.textview_nome_app).text.toString())
        assertFalse(drawer.menu.findItem(R.id.pro).isVisible)
    }

    @Test
    fun drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        val main = AppDriver.launchMain()
        val drawerLayout = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        val menu = main.findViewById<NavigationView>(R.id.navigation_view).menu
        for ((item, screen) in listOf(
            R.id.pro to ActivityBilling::class.java, R.id.impostazioni to ActivityImpostazioni::class.java,
            R.id.faq to ActivityFaq::class.java, R.id.about to ActivityAbout::class.java
        )) {
            // Opened without animation, so the drawer is fully open before the item is chosen.
            drawerLayout.openDrawer(GravityCompat.START, false)
            assertTrue(menu.performIdentifierAction(item, 0))
            // One second of main-looper time lets the closing slide run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            drawerLayout.computeScroll() // the frame that ends the closing slide
            AppDriver.idle()
            assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START))
            // Each item must have started its own screen, which AppDriver.start is given by class.
            AppDriver.start(main, screen)
        }
    }

    @Test
    fun theSharedOptionsMenuOpensSettingsAndFaqButNotOnTheirOwnScreen() {
        // A calculator's detail activity hosts the shared options menu.
        val detail = AppDriver.openScreen<FragmentCalcoloEfficaciaLuminosa>(0, "Luminous efficacy calculation").requireActivity()
        assertTrue(shadowOf(detail).optionsMenu.performIdentifierAction(R.id.impostazioni, 0))
        val settings = AppDriver.start(detail, ActivityImpostazioni::class.java)
        val menu = shadowOf(settings).optionsMenu
        // Each screen leaves out the item that leads to itself: settings has no settings item, and
        // FAQ has no FAQ item.
        assertNull(menu.findItem(R.id.impostazioni))
        assertTrue(menu.performIdentifierAction(R.id.faq, 0))
        assertNull(shadowOf(AppDriver.start(settings, ActivityFaq::class.java)).optionsMenu.findItem(R.id.faq))
    }

    @Test
    fun anUpdateShowsTheChangelogOnceAndAFreshInstallDoesNot() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // A fresh install only records the current version name and shows no changelog.
        AppDriver.launchMain()
        assertEquals("1.0", prefs.getString("changelog_last_version", null))
        assertNotEquals(app.getString(R.string.changelog), dialogTitle())

        // A lower stored version makes the next launch show the changelog and store 1.0 again, so
        // the changelog appears once per update.
        prefs.edit().putString("changelog_last_version", "0.9").commit()
        AppDriver.launchMain()
        assertEquals(app.getString(R.string.changelog), dialogTitle())
        assertEquals("v1.0\nCalculations, conversions, resources and formulas in tabs, with favourites and search.", dialogMessage())
        assertEquals("1.0", prefs.getString("changelog_last_version", null))
    }

    @Test
    fun theRatingPromptComesAfterTenLaunchesOfOneVersionUntilDeclined() {
        val rater = app.getSharedPreferences("appirater_prefs", Context.MODE_PRIVATE)
        val prompt = app.getString(R.string.valuta_app_messaggio, "Lighting Calculations")
        // A stored version code of 0 counts as another version, so the counter restarts and this
        // launch is counted as 1 despite the stored 50.
        rater.edit().putInt("versioncode", 0).putLong("launch_count", 50).putLong("date_firstlaunch", 1L).commit()
        AppDriver.launchMain() // another version: the count starts again
        assertEquals(1L, rater.getLong("launch_count", 0))
        assertNotEquals(prompt, dialogMessage())

        // Nine stored launches plus this one make ten, the point at which the prompt appears.
        rater.edit().putLong("launch_count", 9).commit()
        AppDriver.launchMain()
        assertEquals(prompt, dialogMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick() // "No, thanks"
        AppDriver.idle()
        // After the prompt is declined, later launches no longer show it.
        AppDriver.launchMain()
        assertNotEquals(prompt, dialogMessage())
    }

    private fun dialogTitle(): String? =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(R.id.alertTitle)?.text?.toString()
}
