/*
 * Robolectric tests for the reference tables of the second section: power factor correction,
 * luminous efficacy, the LED color chart, SMD LEDs, units, symbols, UGR and the color rendering
 * index. Most screens are plain lists opened by title, and their rows are read through the
 * adapter. The LED chart is checked both without PRO, where it starts billing and masks rows, and
 * with PRO granted through the test Iap owned products. The @After step empties that set, so a PRO
 * grant never carries over into another test.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.GridView
import android.widget.ListView
import androidx.fragment.app.Fragment
import app.lighting2.LightUnit
import app.purchase.SettingsManager
import com.huawei.hms.iap.Iap
import it.Bratatix.calcoliilluminotecnici.AppDriver.idle
import it.Bratatix.calcoliilluminotecnici.AppDriver.openScreen
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityBilling
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The reference tables of the resources tab. */
@RunWith(RobolectricTestRunner::class)
class TablesJobTest {

    /**
     * The owned products set persists across tests, so clearing it here keeps every other test
     * without PRO.
     */
    @After
    fun forgetPurchases() = Iap.testOwnedProductIds.clear()

    /**
     * Reads the colour of the swatch view's background. The cast fails if the background is not a
     * plain ColorDrawable.
     */
    private fun View.swatch() = (findViewById<View>(R.id.colore_view).background as ColorDrawable).color

    /**
     * Opens any screen by its title and treats its root view as the list.
     */
    private fun screenList(title: String): ListView = openScreen<Fragment>(2, title).requireView() as ListView

    @Test
    fun powerFactorTablesListEveryLampFamily() {
        val list = screenList("Power factor correction tables")
        // The section heading and row counts add up to 53 rows, so the last row is 52.
        assertEquals(5 + 17 + 7 + 9 + 6 + 9, list.adapter.count)
        assertEquals(listOf("Fluorescent tube"), list.rowTexts(0))
        assertEquals(listOf("4-13 W", "2 µF"), list.rowTexts(1))
        assertEquals(listOf("36 W", "4.5 µF"), list.rowTexts(10))
        assertEquals(listOf("High-pressure sodium"), list.rowTexts(26))
        assertEquals(listOf("1000 W", "100 µF"), list.rowTexts(35))
        assertEquals(listOf("Metal halide"), list.rowTexts(43))
        // The lamps run at 400 V show their voltage
        assertEquals(listOf("2000 W (400V)", "60 µF"), list.rowTexts(51))
    }

    @Test
    fun luminousEfficacyTable() {
        val list = screenList("Luminous efficacy table")
        // Row 0 is the heading row and row 34, the last, is the theoretical maximum at 100%.
        assertEquals(35, list.adapter.count)
        assertEquals(listOf("Type", "Luminous efficacy", "Luminous efficiency"), list.rowTexts(0))
        assertEquals(listOf("100 W tungsten incandescent (230 V)", "13.8", "2%"), list.rowTexts(3))
        assertEquals(listOf("Theoretical maximum", "683.002", "100%"), list.rowTexts(34))
    }

    @Test
    fun ledColorChartShowsTwoColoursWithoutPro() {
        val screen = openScreen<FragmentCaratteristicheTipicheLed>(2, "LED color chart")
        // Without PRO, opening the chart starts the billing activity.
        assertEquals(ActivityBilling::class.java.name,
            shadowOf(screen.requireActivity()).nextStartedActivity?.component?.className)
        val list = screen.requireView() as ListView
        assertEquals(24, list.adapter.count)
        assertEquals(listOf("Color", "Wavelength", "Voltage", "Viewing angle"), list.rowTexts(0))
        // The heading row's swatch has colour 0, which is fully transparent.
        assertEquals(0, list.row(0).swatch())
        assertEquals(listOf("Infrared", "940 nm", "1.5 V", "15°"), list.rowTexts(1))
        // The ARGB literal is larger than Int.MAX_VALUE, so it is a Long and is converted with
        // toInt.
        assertEquals(0xFF666666.toInt(), list.row(1).swatch())
        assertEquals(listOf("Infrared", "880 nm", "1.7 V", "15°"), list.rowTexts(2))
        // Row 22 is past the free rows. Its values are masked but its colour is still shown.
        assertEquals(listOf("Super blue", "***", "***", "***"), list.rowTexts(22))
        assertEquals(0xFF3151FE.toInt(), list.row(22).swatch())
    }

    @Test
    fun ledColorChartShowsEveryValueToAProUser() {
        // Marks "pro" as owned in the test Iap and asks SettingsManager to refresh the licence.
        // idle lets that finish before the screen opens.
        Iap.testOwnedProductIds.add("pro")
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).refreshLicense(true, null, false)
        idle()
        val screen = openScreen<FragmentCaratteristicheTipicheLed>(2, "LED color chart")
        // With PRO, no billing screen is started.
        assertNull(shadowOf(screen.requireActivity()).nextStartedActivity)
        val list = screen.requireView() as ListView
        // White LEDs give a colour temperature instead of a wavelength
        assertEquals(listOf("Pale white", "6500K", "3.6 V", "20°"), list.rowTexts(13))
        assertEquals(listOf("Super blue", "470 nm", "3.6 V", "15°"), list.rowTexts(22))
    }

    @Test
    fun smdLeds() {
        val screen = openScreen<FragmentSmdLed>(2, "SMD LEDs")
        val grid = screen.requireView().findViewById<GridView>(R.id.gridview)
        assertEquals(9, grid.adapter.count)
        // The 9 SMD packages are laid out in a single column.
        assertEquals(1, grid.numColumns)
        assertEquals(listOf("2835", "Dimensions: 2.8 x 3.5 mm", "Area: 9.8 mm²", "Power: 0.2 W",
            "Luminous flux: 20-26 lm", "Luminous efficacy: 100-130 lm/W"), grid.adapter.getView(0, null, grid).texts())
    }

    @Test
    fun unitsOfMeasurement() {
        val list = screenList("Units of measurement")
        // There is one row per LightUnit, and row positions follow the enum order, so an ordinal
        // gives its row.
        assertEquals(LightUnit.values().size, list.adapter.count)
        assertEquals(listOf("lx", "Lux", "(Illuminance)"), list.rowTexts(0))
        assertEquals(R.drawable.si_acceso, list.row(0).imageRes(R.id.si_imageview))
        val footCandle = LightUnit.FOOT_CANDLE.ordinal
        assertEquals(listOf("fc", "Foot-candle", "(Illuminance)"), list.rowTexts(footCandle))
        // The lx row shows si_acceso while the foot-candle row shows si_spento.
        assertEquals(R.drawable.si_spento, list.row(footCandle).imageRes(R.id.si_imageview))
    }

    @Test
    fun symbols() {
        val list = screenList("Symbols")
        // These are the 21 rows that the screenshot test in ImagesJobTest measures.
        assertEquals(21, list.adapter.count)
        assertEquals(listOf("Narrow-beam floodlight"), list.rowTexts(2))
        assertEquals(R.drawable.simb_proiettore_fstretto, list.row(2).imageRes(R.id.simbolo_imageview))
    }

    @Test
    fun unifiedGlareRating() {
        val list = screenList("Unified Glare Rating (UGR)")
        // The UGR screen has two headed sections. Rows 1 to 8 run from 10 to 30, and row 9 starts
        // the table of interiors.
        assertEquals(15, list.adapter.count)
        assertEquals(listOf("UGR", "Description"), list.rowTexts(0))
        assertEquals(listOf("10", "Imperceptible"), list.rowTexts(1))
        assertEquals(listOf("30", "Intolerable"), list.rowTexts(8))
        assertEquals(listOf("UGR", "Type of interior, task or activity"), list.rowTexts(9))
        assertEquals(listOf("UGR ≤ 16", "Technical drawing"), list.rowTexts(10))
    }

    @Test
    fun colorRenderingIndex() {
        val list = screenList("Color Rendering Index")
        // A heading row and 5 Ra bands. Only the first two texts of the last band are checked.
        assertEquals(6, list.adapter.count)
        assertEquals(listOf("Ra", "CIE group", "Description"), list.rowTexts(0))
        assertEquals(listOf("90-100", "1A", "Accurate color matching: color inspection, printing, galleries"),
            list.rowTexts(1))
        assertEquals(listOf("20-39", "4"), list.rowTexts(5).take(2))
    }
}
