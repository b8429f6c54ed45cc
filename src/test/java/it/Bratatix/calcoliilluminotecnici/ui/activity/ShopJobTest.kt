/*
 * Drives ActivityBilling under Robolectric and checks what the shop lists, whether a tap on an
 * offer reaches the store or is refused, and how the store's answers decide PRO. Store behaviour
 * comes only from two static hooks on Iap, testOwnedProductIds and testFailureStatusCode. Tests
 * set them before a shop opens, because the shop reads them as it starts, and clearStore resets
 * both after each test. PRO is read back through the SettingsManager singleton, so every assertion
 * on it follows an idle() that lets the shop's queued work finish.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.purchase.SettingsManager
import com.google.android.material.navigation.NavigationView
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.InAppPurchaseData
import it.Bratatix.butils.SkuView
import it.Bratatix.calcoliilluminotecnici.AppDriver
import it.Bratatix.calcoliilluminotecnici.AppDriver.openTab
import it.Bratatix.calcoliilluminotecnici.AppDriver.shownFragment
import it.Bratatix.calcoliilluminotecnici.AppDriver.tap
import it.Bratatix.calcoliilluminotecnici.AppDriver.tapRow
import it.Bratatix.calcoliilluminotecnici.AppDriver.textOf
import it.Bratatix.calcoliilluminotecnici.AppDriver.type
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentPotenzaSpecifica
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The shop (what PRO unlocks, the three offers) and buying, against the stand-in Huawei store. */
@RunWith(RobolectricTestRunner::class)
class ShopJobTest {

    @After
    fun clearStore() {
        // The hooks live on Iap itself, not on a shop, so without this reset an owned product or
        // failure code set by one test would carry into the next.
        Iap.testOwnedProductIds.clear()
        Iap.testFailureStatusCode = 0
    }

    private fun ActivityMain.openShopFromDrawer(): ActivityBilling {
        // Runs the drawer's PRO item through its menu handler, as a tap would, before
        // AppDriver.start turns the launch from this activity into the ActivityBilling returned.
        findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.pro, 0)
        return AppDriver.start(this, ActivityBilling::class.java)
    }

    /**
     * setup() takes the shop through create, start and resume; idle() then runs the work it
     * posted, such as the check of owned purchases, so callers see its outcome.
     */
    private fun openShop() = Robolectric.buildActivity(ActivityBilling::class.java).setup().get().also { AppDriver.idle() }

    private fun Activity.sku(id: Int): SkuView = findViewById(id)

    /** Taps the offer; true when it went to the store (the card waits for it), false when refused at once. */
    private fun SkuView.tap(): Boolean {
        findViewById<View>(R.id.relative_layout).performClick()
        // Read before idle(): a card handed to the store disables itself at once, and the store's
        // answer may enable it again, as the annual card is after a refused purchase. Reading it
        // later would lose which path was taken.
        val sentToStore = !isEnabled
        AppDriver.idle()
        return sentToStore
    }

    /**
     * Messages are custom toasts whose text sits in R.id.textView, so a match needs both the
     * string and that view id.
     */
    private fun toasted(text: Int) = ShadowToast.showedCustomToast(
        org.robolectric.RuntimeEnvironment.getApplication().getString(text), R.id.textView)

    /**
     * A getter, so each use reads the subscription flag as it is at that moment.
     */
    private val isPro get() = SettingsManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).isSubscribed

    @Test
    fun drawerOpensShopListingWhatProUnlocksAndTheThreeOffers() {
        val shop = AppDriver.launchMain().openShopFromDrawer()

        val features = shop.findViewById<LinearLayout>(R.id.features_layout)
        // Only TextView children are kept; mapNotNull drops any other child of features_layout.
        val rows = (0 until features.childCount).mapNotNull { (features.getChildAt(it) as? TextView)?.text?.toString() }
        assertEquals("No advertising", rows.first())
        assertTrue(rows.containsAll(listOf("Illuminance on the floor", "Specific power", "Lux meter")))
        assertEquals("Formulas", rows.last())
        // A hidden progress layout shows the offers finished loading before their names and prices
        // are read.
        assertEquals(View.GONE, shop.findViewById<View>(R.id.progress_layout).visibility)
        assertEquals(
            listOf("PRO 3months €1.99", "PRO 1year €4.99", "PRO lifetime €9.99"),
            listOf(R.id.sku_trimestrale_view, R.id.sku_annuale_view, R.id.sku_lifetime_view)
                .map { shop.sku(it).run { "$nomeSku $prezzoSku" } })

        // A store that cannot be used (the user is not signed in) closes the shop with its message.
        Iap.testFailureStatusCode = 60050
        // A fresh shop is needed because the failure code is read when the shop starts; the shop
        // above opened before the code was set.
        val closed = AppDriver.launchMain().openShopFromDrawer()
        assertTrue(toasted(R.string.butils_login_error))
        assertTrue(closed.isFinishing)
    }

    @Test
    fun buyingGoesToTheStoreAndOnlyAPurchaseUnlocksPro() {
        val main = AppDriver.launchMain()
        main.openTab(0).tapRow("Specific power")
        val gated = AppDriver.start(main, ActivityDetail::class.java).shownFragment<FragmentPotenzaSpecifica>()
        gated.type(R.id.potenza_lampada_edittext, "50")
        gated.type(R.id.quantita_lampade_edittext, "4")
        gated.type(R.id.illuminamento_edittext, "300")
        gated.type(R.id.lunghezza_locale_edittext, "5")
        gated.type(R.id.larghezza_locale_edittext, "4")
        gated.tap(R.id.calcola_button)
        // Without PRO, calculating leaves the result empty instead of giving 50 × 4 = 200 W.
        assertEquals("", gated.textOf(R.id.risultato_textview))
        val shop = AppDriver.start(gated.requireActivity(), ActivityBilling::class.java)

        // The store completes no purchase: the offer can be tapped again and the app stays free.
        assertTrue(shop.sku(R.id.sku_annuale_view).tap())
        assertTrue(toasted(R.string.butils_impossibile_gestire_acquisti))
        // The card is enabled again after the store's refusal, so the same offer can be retried.
        assertTrue(shop.sku(R.id.sku_annuale_view).isEnabled)
        assertFalse(isPro)

        // The store lists a purchase (the test's own): the shop's check of owned purchases records it.
        Iap.testOwnedProductIds.add("lightingcalculations.pro.1year")
        // Opened again because owned purchases are read on start; the first shop would not see the
        // added id.
        val shopAgain = openShop()
        assertTrue(isPro)
        // The card of the owned offer shows its selected_imageview.
        assertEquals(View.VISIBLE, shopAgain.sku(R.id.sku_annuale_view).findViewById<View>(R.id.selected_imageview).visibility)

        val proMain = AppDriver.launchMain()
        // With PRO, the drawer hides its shop entry.
        assertFalse(proMain.findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.pro).isVisible)
        proMain.openTab(0).tapRow("Specific power")
        val unlocked = AppDriver.start(proMain, ActivityDetail::class.java).shownFragment<FragmentPotenzaSpecifica>()
        unlocked.type(R.id.potenza_lampada_edittext, "50")
        unlocked.type(R.id.quantita_lampade_edittext, "4")
        unlocked.type(R.id.illuminamento_edittext, "300")
        unlocked.type(R.id.lunghezza_locale_edittext, "5")
        unlocked.type(R.id.larghezza_locale_edittext, "4")
        unlocked.tap(R.id.calcola_button)
        assertTrue(unlocked.textOf(R.id.risultato_textview).startsWith("Total installed power:\n200 W"))
    }

    @Test
    fun offersAreRefusedWhenTheStoreCannotHandleThem() {
        // An owned lifetime product is not sold again; owning it unlocks PRO and closes the shop.
        Iap.testOwnedProductIds.add("lightingcalculations.pro.lifetime")
        val lifetimeOwner = openShop()
        assertTrue(isPro)
        // Owning the lifetime product makes the shop finish on start, yet its cards still answer
        // taps.
        assertTrue(lifetimeOwner.isFinishing)
        // Refused at once: tap() returns false because the card never disabled itself.
        assertFalse(lifetimeOwner.sku(R.id.sku_lifetime_view).tap())
        assertTrue(toasted(R.string.butils_impossibile_gestire_acquisti))

        // Two valid subscriptions: no subscription can be switched, the lifetime product can be bought.
        Iap.testOwnedProductIds.clear()
        Iap.testOwnedProductIds.addAll(listOf("lightingcalculations.pro.3months", "lightingcalculations.pro.1year"))
        val twoSubscriptions = openShop()
        // With both subscriptions owned, a subscription offer is refused before the store is
        // asked, while the lifetime offer still goes out.
        assertFalse(twoSubscriptions.sku(R.id.sku_trimestrale_view).tap())
        assertTrue(twoSubscriptions.sku(R.id.sku_lifetime_view).tap())

        // One valid subscription: the other one is a switch, sent to the store.
        Iap.testOwnedProductIds.remove("lightingcalculations.pro.1year")
        // With only the three-month subscription owned, the annual offer counts as a switch and is
        // handed to the store.
        assertTrue(openShop().sku(R.id.sku_annuale_view).tap())
    }

    @Test
    fun aPaidPurchaseCountsOnlyWithAVerifiedSignature() {
        val shop = openShop()
        val offer = shop.sku(R.id.sku_annuale_view)
        // Each answer first taps the offer so that a purchase is pending. It then feeds the shop's
        // onActivityResult with request code 4002, RESULT_OK and the store's extras. returnCode
        // picks the branch; the purchase data and signature matter only on the paid path.
        fun storeAnswers(returnCode: Int, data: String? = null, signature: String? = null) {
            offer.tap()
            shadowOf(shop).callOnActivityResult(4002, Activity.RESULT_OK, Intent()
                .putExtra("returnCode", returnCode).putExtra("inAppPurchaseData", data).putExtra("inAppDataSignature", signature))
            AppDriver.idle()
        }

        // The key of this build (hppkFromJNI) verifies no signature, so a "paid" answer is refused.
        storeAnswers(0, InAppPurchaseData.toJson("lightingcalculations.pro.1year", "PRO 1year", 2, true, 0L), "c2lnbmF0dXJl")
        assertTrue(toasted(R.string.butils_validazione_acquisto_fallita))
        assertFalse(isPro)
        // A refused signature neither grants PRO nor closes the shop, so the user can try again.
        assertFalse(shop.isFinishing)

        // A returnCode of 60000 leads to the cancelled message and 1 to the cannot-complete
        // message; neither unlocks PRO.
        storeAnswers(60000)
        assertTrue(toasted(R.string.butils_acquisto_annullato))
        storeAnswers(1)
        assertTrue(toasted(R.string.butils_impossibile_completare_acquisto))
        assertFalse(isPro)
    }
}
