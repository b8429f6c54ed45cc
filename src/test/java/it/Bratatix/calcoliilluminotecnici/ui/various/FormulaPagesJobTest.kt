/*
 * Robolectric tests for the formula page. Opened from the formula tab without a purchase, it shows
 * the free-version notice. After owning "pro_version" and refreshing the licence, a calculator's
 * formula menu opens the real formulas. A second test runs every page the catalog names through
 * the HTML transform. The page loads later, so waitFor polls for it, and Iap.testOwnedProductIds
 * is cleared after each test.
 */
package it.Bratatix.calcoliilluminotecnici.ui.various

import android.webkit.WebView
import app.catalog.SheetCatalog
import app.purchase.SettingsManager
import com.huawei.hms.iap.Iap
import it.Bratatix.calcoliilluminotecnici.AppDriver
import it.Bratatix.calcoliilluminotecnici.AppDriver.openScreen
import it.Bratatix.calcoliilluminotecnici.AppDriver.openTab
import it.Bratatix.calcoliilluminotecnici.AppDriver.shownFragment
import it.Bratatix.calcoliilluminotecnici.AppDriver.tapRow
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityDetail
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentCalcoloEfficaciaLuminosa
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Waits (letting the background work and the looper run) until [value] gives something. */
internal fun <T> waitFor(value: () -> T?): T {
    // At most 200 tries, each sleeping 10 ms and then letting settle(50) run pending work; the
    // first non-null value returns at once.
    repeat(200) {
        value()?.let { return it }
        Thread.sleep(10)
        settle(50)
    }
    // Every try gave null, so the test fails here.
    error("nothing came")
}

@RunWith(RobolectricTestRunner::class)
class FormulaPagesJobTest {

    /**
     * The owned ids are reached through the class, not an instance, so a purchase left in them
     * would show PRO in the next test.
     */
    @After
    fun forgetPurchases() = Iap.testOwnedProductIds.clear()

    @Test
    fun formulaTabAndCalculatorMenuOpenTheFormulaPageWhichOnlyProShows() {
        val main = AppDriver.launchMain()
        main.openTab(3).tapRow("Specific power")
        val free = AppDriver.start(main, ActivityDetail::class.java)
        assertEquals("ACTION_SHOW_FORMULA", free.intent.action)
        assertTrue(loadedPage(free.shownFragment()).contains("The formulas are in the PRO version of Lighting Calculations."))

        // Owning the product, then refreshing the licence and idling, turns the same page into the
        // PRO one before the calculator opens.
        Iap.testOwnedProductIds.add("pro_version")
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).refreshLicense(true, null, false)
        AppDriver.idle()
        val calculator = openScreen<FragmentCalcoloEfficaciaLuminosa>(0, "Luminous efficacy calculation").requireActivity()
        assertTrue(shadowOf(calculator).clickMenuItem(R.id.formula))
        val page = AppDriver.start(calculator, ActivityDetail::class.java)
        val html = loadedPage(page.shownFragment())
        assertTrue(html, html.contains("η = Φ / P") && html.contains("<td>Luminous flux</td><td>lm</td>"))
        assertEquals("Luminous efficacy calculation", page.supportActionBar!!.title)
        // The formula page hides its own formula menu item.
        assertFalse(shadowOf(page).optionsMenu.findItem(R.id.formula).isVisible)
    }

    @Test
    fun everyFormulaPageTheCatalogNamesShipsWithItsNamesFilledIn() {
        val activity = AppDriver.launchMain()
        // Null labels are dropped and the set removes duplicates; with versione_free.html this
        // must make 16 names, so a changed catalog fails here.
        val pages = SheetCatalog().allElements.mapNotNull { it?.label }.toSet() + "versione_free.html"
        assertEquals(16, pages.size)
        for (page in pages) {
            val html = activity.assets.open("formulario/$page").bufferedReader().readText()
            val shown = FragmentFormule.FormuleHtmlTask(activity, page, WebView(activity)).transform(html)
            // A "$" left after transform means a name was not filled in.
            assertFalse(page, shown.contains("$"))
        }
    }

    private fun loadedPage(fragment: FragmentFormule): String {
        val webView = fragment.requireView() as WebView
        // The page is handed to the WebView later, so this polls for the last loadDataWithBaseURL
        // call.
        val load = waitFor { shadowOf(webView).lastLoadDataWithBaseURL }
        assertEquals("file:///android_asset/formulario/", load.baseUrl)
        return load.data
    }
}
