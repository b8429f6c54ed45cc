/*
 * Robolectric tests of the app's ads, ad consent, push topic and crash key, each run once for a
 * free user and once after the user becomes PRO. Loader singletons, consent state and fake store
 * purchases outlive a single activity, so `freshProcess` clears them before and after each test.
 * `becomePro` registers an owned product and runs the billing screen, so later launches see a PRO
 * licence. `openCalculator` tells an interstitial apart from a plain calculator start by the order
 * of started intents. Looper time is pushed forward with `threeMinutesPass` to cross the ad
 * interval.
 */
package it.Bratatix.calcoliilluminotecnici.ui.various

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.huawei.ConsentDialog
import app.huawei.ConsentManager
import app.huawei.InterstitialAdManager
import app.topic.GoogleAdsLoader
import com.google.android.material.navigation.NavigationView
import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.consent.bean.AdProvider
import com.huawei.hms.ads.consent.inter.Consent
import com.huawei.hms.iap.Iap
import it.Bratatix.calcoliilluminotecnici.AppDriver
import it.Bratatix.calcoliilluminotecnici.AppDriver.openTab
import it.Bratatix.calcoliilluminotecnici.AppDriver.tapRow
import it.Bratatix.calcoliilluminotecnici.MyFirebaseMessagingService
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityBilling
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityDetail
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityImpostazioni
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityMain
import it.Bratatix.firebaseutilsx.ActivityInternalInterstitial
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Ads, ad consent, the push topic, the update check and the crash key, for free and PRO users. */
@RunWith(RobolectricTestRunner::class)
class AdsJobTest {

    /** The ads loaders live as long as the process; each test starts the app afresh. */
    @Before
    @After
    fun freshProcess() {
        // Both loaders are kept as singletons, so without clearing them the next launch would
        // reuse the ad state of the previous test.
        InterstitialAdManager.instance = null
        GoogleAdsLoader.instance = null
        ConsentManager.consentRequired = null
        // Clearing the request options, fake consent providers and owned products resets consent
        // and PRO status for each test.
        HwAds.setRequestOptions(null)
        Consent.testAdProviders.clear()
        Iap.testOwnedProductIds.clear()
    }

    /** The store lists a purchase (the test's own) and the shop records it. */
    private fun becomePro() {
        Iap.testOwnedProductIds.add("lightingcalculations.pro.lifetime")
        // Building the billing activity makes the shop query the store and record the purchase;
        // idling lets that finish.
        Robolectric.buildActivity(ActivityBilling::class.java).setup()
        AppDriver.idle()
    }

    /** Taps [title] in the main tab; returns what was started after the calculator itself. */
    private fun ActivityMain.openCalculator(title: String): Intent? {
        openTab(0).tapRow(title)
        val next = shadowOf(this).nextStartedActivity
        // A calculator start alone leaves the detail intent first. When an ad shows, the ad's
        // intent comes first and the detail follows, so the helper returns the ad intent and also
        // pops the detail behind it.
        return if (next?.component?.className == ActivityDetail::class.java.name) null else next.also { shadowOf(this).nextStartedActivity }
    }

    /**
     * Advances the main looper's clock by three minutes and runs everything due within it.
     */
    private fun threeMinutesPass() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3))

    @Test
    fun openingACalculatorShowsAnInterstitialAtMostEveryThreeMinutesToFreeUsers() {
        val main = AppDriver.launchMain()
        // The first open right after launch shows no ad, since the interval starts at launch.
        assertNull(main.openCalculator("Lux meter"))
        threeMinutesPass()
        // No ad loads in this build, so the app's own interstitial stands in.
        val interstitial = main.openCalculator("Lux meter")!!
        // A third open straight after the second falls inside the new three-minute window, so no
        // ad.
        assertNull(main.openCalculator("Lux meter"))

        val screen = Robolectric.buildActivity(ActivityInternalInterstitial::class.java, interstitial).setup().get()
        assertEquals(main.getString(R.string.app_name) + " PRO", screen.appNameTextView.text.toString())
        assertFalse(screen.closeButton.isEnabled)
        // The close button waits for its 5-second countdown.
        repeat(80) { if (!screen.closeButton.isEnabled) { Thread.sleep(100); AppDriver.idle() } }
        assertTrue(screen.closeButton.isEnabled)
        // The action button opens the store page and closes the ad screen.
        screen.fab.performClick()
        assertEquals("https://appgallery.huawei.com/", shadowOf(screen).nextStartedActivity.dataString)
        assertTrue(screen.isFinishing)

        becomePro()
        val proMain = AppDriver.launchMain()
        threeMinutesPass()
        // Once PRO, no ad shows even after the interval has passed.
        assertNull(proMain.openCalculator("Lux meter"))
    }

    @Test
    fun startAsksAdConsentWhereNeededThenLoadsTheAdAndSettingsAskAgain() {
        // No consent needed: the ad is requested at once.
        assertEquals("HUAWEI_INTERSTITIAL_AD_ID", AppDriver.launchMain().huaweiAdsLoader!!.interstitialAd!!.adId)

        // Dropping the manager makes the next launch build a new one and request consent again.
        InterstitialAdManager.instance = null
        // Listing a provider makes consent required, so launch shows the consent dialog and holds
        // the ad back.
        Consent.testAdProviders.add(AdProvider("Ad partner", "https://example.org/privacy"))
        val main = AppDriver.launchMain()
        val dialog = ShadowDialog.getLatestDialog() as ConsentDialog
        assertNull(main.huaweiAdsLoader!!.interstitialAd)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        // Accepting sets `nonPersonalizedAd` to 0 and only then is the ad loaded.
        assertEquals(0, HwAds.getRequestOptions().nonPersonalizedAd)
        assertNotNull(main.huaweiAdsLoader!!.interstitialAd)

        main.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.impostazioni, 0)
        val settings = AppDriver.start(main, ActivityImpostazioni::class.java)
        val row = settings.settingsRow("Personalized ads consent")
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        AppDriver.idle()
        (ShadowDialog.getLatestDialog() as ConsentDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        AppDriver.idle()
        // Refusing from settings switches the request options to `nonPersonalizedAd` 1.
        assertEquals(1, HwAds.getRequestOptions().nonPersonalizedAd)

        // A PRO user is asked nothing and gets no ad.
        becomePro()
        InterstitialAdManager.instance = null
        val proMain = AppDriver.launchMain()
        // A PRO launch neither shows the consent dialog nor loads an ad, and the consent row in
        // settings is hidden.
        assertNull(proMain.huaweiAdsLoader!!.interstitialAd)
        assertEquals(View.GONE, AppDriver.start(proMain.also {
            it.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.impostazioni, 0)
        }, ActivityImpostazioni::class.java).settingsRow("Personalized ads consent").visibility)
    }

    @Test
    fun startSetsTheCrashKeyAndThePushTopicByProStatus() {
        val main = AppDriver.launchMain()
        // The update check found no update: the splash's store-check dialog is the only one shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        // The crash key shows up as a log line under the "Crashlytics" tag, with the PRO flag in
        // its text.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").any { it.msg == "App is PRO = false" })
        val topic = main.getSharedPreferences("topic", 0)
        assertTrue(topic.getBoolean("subscribed", false))

        becomePro()
        AppDriver.launchMain()
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").any { it.msg == "App is PRO = true" })
        // The default is true here, so false proves the PRO launch wrote the unsubscribed state.
        assertFalse(topic.getBoolean("subscribed", true))

        // The messaging service the manifest declares keeps the topic on a new token too.
        val service = RuntimeEnvironment.getApplication().packageManager.resolveService(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(main.packageName), 0)!!
        assertEquals(MyFirebaseMessagingService::class.java.name, service.serviceInfo.name)
        // Setting the flag back to true first means only `onNewToken` can clear it again for the
        // PRO user.
        topic.edit().putBoolean("subscribed", true).apply()
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("token")
        AppDriver.idle()
        assertFalse(topic.getBoolean("subscribed", true))
    }

    private fun android.app.Activity.settingsRow(title: String): View {
        fun find(view: View): View? = when {
            // The match is the title text view, and its grandparent is taken as the whole settings
            // row.
            view is TextView && view.text.toString() == title -> view.parent.parent as View
            // Depth-first search over the view tree that returns the first row whose title
            // matches.
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // `!!` fails the test when no row has that title.
        return find(window.decorView)!!
    }
}
