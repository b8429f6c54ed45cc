/*
 * Runs the licence and pro key screens against the Iap test hooks. testOwnedProductIds decides
 * what a purchase query returns, and a nonzero testFailureStatusCode makes the query fail. Both
 * hooks are static and shared across tests, so clearStore resets them after each test. openLicence
 * walks launcher, drawer and settings to ActivityLicenza. row and summary locate a settings row by
 * its title text and read its description, and isPro reads the subscription flag from
 * SettingsManager.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.calcoli.ui.LicenseClickListener
import app.purchase.SettingsManager
import com.google.android.material.navigation.NavigationView
import com.huawei.hms.iap.Iap
import it.Bratatix.calcoliilluminotecnici.AppDriver
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The licence screen (plan, restore of purchases) and the pro key screen, against the stand-in Huawei store. */
@RunWith(RobolectricTestRunner::class)
class LicenceJobTest {

    @After
    fun clearStore() {
        Iap.testOwnedProductIds.clear()
        Iap.testFailureStatusCode = 0
    }

    /** Launcher -> drawer "Settings" -> "License". */
    private fun openLicence(): ActivityLicenza {
        val main = AppDriver.launchMain()
        main.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.impostazioni, 0)
        val settings = AppDriver.start(main, ActivityImpostazioni::class.java)
        // Rows are matched by their English titles, so these tests rely on the default locale.
        settings.row("License")!!.performClick()
        return AppDriver.start(settings, ActivityLicenza::class.java)
    }

    /** The settings row titled [title], or null. */
    private fun Activity.row(title: String): View? {
        fun find(view: View): View? = when {
            // A matching title TextView sits two levels below its row, so its grandparent is
            // returned as the row.
            view is TextView && view.text.toString() == title -> view.parent.parent as View
            // Searches the children depth-first, and the first match in child order wins.
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(window.decorView)
    }

    /**
     * Assumes the row layout in which child 1 is a group whose child 1 is the summary TextView;
     * any other shape throws ClassCastException.
     */
    private fun View.summary() = ((this as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(1).let { (it as TextView).text.toString() }

    /**
     * The app's messages are custom toasts whose text lives in R.id.textView.
     */
    private fun toasted(text: String) = ShadowToast.showedCustomToast(text, R.id.textView)

    private val isPro get() = SettingsManager.getInstance(RuntimeEnvironment.getApplication()).isSubscribed

    @Test
    fun licenceScreenShowsThePlanAndRestoresPurchases() {
        val licence = openLicence()
        // The store check of this build's native library fails, as on a copy from no store.
        assertTrue(AppDriver.dialogMessage().startsWith(licence.getString(R.string.butils_store_non_consentito_part1)))
        assertEquals("Free plan", licence.row("Current plan")!!.summary())

        // Nothing to restore: the store's answer is shown and the app stays free.
        val restore = licence.row("Restore subscription")!!
        restore.performClick()
        // While the query is pending the summary reads Loading, and it returns to the description
        // once the looper has run.
        assertEquals("Loading...", restore.summary())
        AppDriver.idle()
        assertTrue(toasted("Unable to verify your purchases."))
        assertEquals(licence.getString(R.string.butils_ripristina_sottoscrizione_descrizione), restore.summary())
        assertFalse(isPro)

        // The store lists a subscription (the test's own): restoring records it and the screen shows the plan.
        Iap.testOwnedProductIds.add("lightingcalculations.pro.1year")
        restore.performClick()
        AppDriver.idle()
        assertTrue(isPro)
        // setup takes the new activity through create, start and resume, so its rows are built
        // from the state the restore recorded.
        val again = Robolectric.buildActivity(ActivityLicenza::class.java).setup().get()
        val plan = again.row("Current plan")!!.summary()
        assertTrue(plan, plan.startsWith("PRO 1year\nExpires: "))
        // Once a subscription is recorded, the restore row is disabled.
        assertFalse(again.row("Restore subscription")!!.isEnabled)

        // The plan row leads to the shop.
        licence.row("Current plan")!!.performClick()
        AppDriver.start(licence, ActivityBilling::class.java)
    }

    @Test
    fun restoreShowsStoreErrorsAndThePlanListsSubscriptionsBeforeTheLifetimeProduct() {
        val licence = openLicence()
        // Makes the next purchase query fail with this status code, and clearStore sets it back to
        // 0 afterwards.
        Iap.testFailureStatusCode = 60005
        licence.row("Restore subscription")!!.performClick()
        AppDriver.idle()
        assertTrue(toasted(licence.getString(R.string.butils_network_error)))
        assertFalse(isPro)

        Iap.testFailureStatusCode = 0
        Iap.testOwnedProductIds.addAll(listOf("lightingcalculations.pro.lifetime", "lightingcalculations.pro.3months"))
        licence.row("Restore subscription")!!.performClick()
        AppDriver.idle()
        val plans = Robolectric.buildActivity(ActivityLicenza::class.java).setup().get().row("Current plan")!!.summary()
        // Subscriptions come first, each with an expiry line, then a blank line and the lifetime
        // product, even though the lifetime id was added first.
        assertTrue(plans, Regex("PRO 3months\nExpires: .+\n\nPRO lifetime").matches(plans))
    }

    @Test
    fun proKeyScreenOpensTheStorePageOfTheProKey() {
        val licence = openLicence()
        // This flavour lists no "Restore PRO key" row; the Google flavour's row starts the screen so.
        assertNull(licence.row(licence.getString(R.string.butils_ripristina_pro_key)))
        // The listener is called directly, with no view, to start the pro key screen that no row
        // offers here.
        LicenseClickListener(licence, 6).onClick(null)
        val proKey = AppDriver.start(licence, ActivityProKey::class.java)

        // With the store's package installed, the button is expected to start a VIEW intent on the
        // store's details URI for the pro key package.
        shadowOf(proKey.packageManager).installPackage(PackageInfo().apply { packageName = "com.huawei.appmarket" })
        proKey.findViewById<Button>(R.id.prokey_button).performClick()
        val storePage: Intent = shadowOf(proKey).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, storePage.action)
        assertEquals("appmarket://details?id=" + proKey.getString(R.string.pkg_lck_h), storePage.dataString)
    }
}
