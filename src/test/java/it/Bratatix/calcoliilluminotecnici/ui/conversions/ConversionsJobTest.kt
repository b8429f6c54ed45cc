/*
 * Opens each conversion on tab 1 by title through openScreen, computes one known case and checks
 * the formatted result, then empties a field and expects the fill-in-all-fields dialog. Free
 * screens are used as opened. PRO screens go through openAsPro, which marks "pro" as owned in
 * Iap's static set and refreshes the SettingsManager licence once the screen is up; clearStore
 * removes that id after each test. Screens that show several results are read through rows().
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import app.purchase.SettingsManager
import com.huawei.hms.iap.Iap
import it.Bratatix.calcoliilluminotecnici.AppDriver.dialogMessage
import it.Bratatix.calcoliilluminotecnici.AppDriver.idle
import it.Bratatix.calcoliilluminotecnici.AppDriver.openScreen
import it.Bratatix.calcoliilluminotecnici.AppDriver.start
import it.Bratatix.calcoliilluminotecnici.AppDriver.tap
import it.Bratatix.calcoliilluminotecnici.AppDriver.textOf
import it.Bratatix.calcoliilluminotecnici.AppDriver.type
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityBilling
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each conversion of the conversions tab, opened from the launcher: good input, then an empty field. */
@RunWith(RobolectricTestRunner::class)
class ConversionsJobTest {

    /**
     * Needed because openAsPro adds "pro" to a static set that would otherwise leave later tests
     * running as PRO.
     */
    @After
    fun clearStore() = Iap.testOwnedProductIds.clear()

    private fun open(title: String): Fragment = openScreen(1, title)

    /** Fills [fields], taps [button] and checks [result]; then empties the first field and expects the prompt. */
    private fun Fragment.convert(button: Int, result: Int, expected: String, vararg fields: Pair<Int, String>) {
        // The first pair passed is the field emptied afterwards, so the order of the pairs picks
        // which field the empty-input check covers.
        fields.forEach { (id, text) -> type(id, text) }
        tap(button)
        assertEquals(expected, textOf(result))
        // The result view must also be visible, not merely hold text.
        assertEquals(View.VISIBLE, requireView().findViewById<View>(result).visibility)
        type(fields[0].first, "")
        tap(button)
        assertEquals(getString(R.string.inserisci_tutti_parametri), dialogMessage())
    }

    private fun Fragment.select(spinner: Int, position: Int) {
        requireView().findViewById<Spinner>(spinner).setSelection(position)
        idle()
    }

    /** A PRO-only screen, with PRO taken from the stand-in store's owned products. */
    private fun openAsPro(title: String): Fragment = open(title).also {
        // The screen is already open for a free user; the licence refresh followed by idle() makes
        // PRO apply without reopening it.
        Iap.testOwnedProductIds.add("pro")
        SettingsManager.getInstance(it.requireContext()).refreshLicense(true, null, false)
        idle()
    }

    /**
     * Each table row holds its value in an R.id.risultato_textview, and the rows are read in table
     * order.
     */
    private fun Fragment.rows() = requireView().findViewById<TableLayout>(R.id.risultati_table_layout).children
        .map { it.findViewById<TextView>(R.id.risultato_textview).text.toString() }.toList()

    @Test
    fun lumenToLux() = open("Lumen to lux").run {
        // 1000 lm over 20 m² gives 50 lx. The second form treats 1000 lm in a 60° cone as 1000 /
        // 0.8418 sr = 1187.95 cd, and 1187.95 / 2² = 296.99 lx.
        convert(R.id.calcola_button, R.id.risultato_textview, "50 lx", R.id.area_edittext to "20", R.id.lumen_edittext to "1000")
        convert(R.id.calcola_button_2, R.id.risultato_textview_2, "296.99 lx",
            R.id.lumen_edittext_2 to "1000", R.id.angolo_edittext to "60", R.id.altezza_edittext to "2")
    }

    @Test
    fun luxToLumen() = open("Lux to lumen").run {
        // 50 lx × 20 m² = 1000 lm. The second form inverts the cone case: 300 lx × 2² × 0.8418 =
        // 1010.14 lm.
        convert(R.id.calcola_button, R.id.risultato_textview, "1000 lm", R.id.lumen_edittext to "50", R.id.area_edittext to "20")
        convert(R.id.calcola_button_2, R.id.risultato_textview_2, "1010.14 lm",
            R.id.altezza_edittext to "2", R.id.lumen_edittext_2 to "300", R.id.angolo_edittext to "60")
    }

    @Test
    fun lumenToWatt() = open("Lumen to watt").run {
        select(R.id.light_source_spinner, 2) // fluorescent, 60 lm/W
        // 1200 lm / 60 lm/W = 20 W; watt to lumen below is the inverse, 20 × 60 = 1200 lm.
        convert(R.id.calcola_button, R.id.risultato_textview, "20 W", R.id.lumen_edittext to "1200")
    }

    @Test
    fun wattToLumen() = open("Watt to lumen").run {
        select(R.id.light_source_spinner, 2)
        convert(R.id.calcola_button, R.id.risultato_textview, "1200 lm", R.id.lumen_edittext to "20")
    }

    /**
     * 500 lx × 20 m² = 10000 lm, which at 100 lm/W is 100 W; watt to lux reverses this to 500 lx.
     */
    @Test
    fun luxToWatt() = open("Lux to watt").convert(R.id.calcola_button, R.id.risultato_textview, "100 W",
        R.id.eff_luminosa_edittext to "100", R.id.lux_edittext to "500", R.id.area_edittext to "20")

    @Test
    fun wattToLux() = open("Watt to lux").convert(R.id.calcola_button, R.id.risultato_textview, "500 lx",
        R.id.area_edittext to "20", R.id.lux_edittext to "100", R.id.eff_luminosa_edittext to "100")

    /**
     * A 60° cone is a solid angle of 2π(1 − cos 30°) = 0.8418 sr, so 1000 lm / 0.8418 = 1187.95
     * cd, and 1000 cd × 0.8418 = 841.79 lm.
     */
    @Test
    fun lumenToCandela() = open("Lumen to candela").convert(R.id.calcola_button, R.id.risultato_textview, "1187.95 cd",
        R.id.lumen_edittext to "1000", R.id.angolo_edittext to "60")

    @Test
    fun candelaToLumen() = open("Candela to lumen").convert(R.id.calcola_button, R.id.risultato_textview, "841.79 lm",
        R.id.angolo_edittext to "60", R.id.lumen_edittext to "1000")

    /**
     * Inverse square law: 100 lx × 3² = 900 cd, and 900 / 3² = 100 lx.
     */
    @Test
    fun luxToCandela() = open("Lux to candela").convert(R.id.calcola_button, R.id.risultato_textview, "900 cd",
        R.id.input_edittext to "100", R.id.distanza_edittext to "3")

    @Test
    fun candelaToLux() = open("Candela to lux").convert(R.id.calcola_button, R.id.risultato_textview, "100 lx",
        R.id.distanza_edittext to "3", R.id.input_edittext to "900")

    @Test
    fun luxFootcandle() = open("Lux - foot-candle").run {
        // One foot-candle is 10.7639 lx, so 100 / 10.7639 = 9.29 fc and 10 × 10.7639 = 107.639 lx.
        convert(R.id.calcola_button_1, R.id.risultato_textview_1, "9.29 fc", R.id.lux_edittext to "100")
        convert(R.id.calcola_button_2, R.id.risultato_textview_2, "107.639 lx", R.id.footcandle_editext to "10")
    }

    @Test
    fun powerComparison() = open("Power comparison").run {
        select(R.id.light_source_spinner, 0) // tungsten, 15 lm/W
        select(R.id.light_source_spinner_2, 3) // LED, 75 lm/W
        // 60 W × 15 lm/W = 900 lm, which at 75 lm/W needs 12 W.
        convert(R.id.calcola_button, R.id.risultato_textview, "12 W", R.id.watt_edittext to "60")
    }

    @Test
    fun proConversionsOpenTheShopForAFreeUser() {
        for (title in listOf("Luminance to exposure value", "Luminance converter", "Illuminance converter")) {
            val screen = open(title)
            // Tapping calculate while free sends each screen to the shop, which start() then opens
            // from that screen's activity.
            screen.tap(R.id.calcola_button)
            start(screen.requireActivity(), ActivityBilling::class.java)
        }
    }

    /**
     * 128 cd/m² maps to EV 10, and exposureToLuminance maps 10 back to 128, so both directions are
     * checked. The illuminance pair uses 2560 lx for the same EV, 20 times the luminance.
     */
    @Test
    fun luminanceToExposure() = openAsPro("Luminance to exposure value")
        .convert(R.id.calcola_button, R.id.risultato_textview, "10", R.id.main_input_edittext to "128")

    @Test
    fun exposureRejectsNonPositiveValues() = openAsPro("Luminance to exposure value").run {
        type(R.id.main_input_edittext, "-5")
        tap(R.id.calcola_button)
        // Luminance is printed as a double (-5.0) and ISO as an integer (0), so the two fields are
        // parsed differently.
        assertEquals("Invalid parameter\nLuminance = -5.0", dialogMessage())
        type(R.id.main_input_edittext, "128"); type(R.id.iso_edittext, "0")
        tap(R.id.calcola_button)
        assertEquals("Invalid parameter\nISO = 0", dialogMessage())
        // The refused input also leaves no result behind.
        assertEquals("", textOf(R.id.risultato_textview))
    }

    @Test
    fun exposureToLuminance() = openAsPro("Exposure value to luminance")
        .convert(R.id.calcola_button, R.id.risultato_textview, "128 cd/m²", R.id.main_input_edittext to "10")

    @Test
    fun illuminanceToExposure() = openAsPro("Illuminance to exposure value")
        .convert(R.id.calcola_button, R.id.risultato_textview, "10", R.id.main_input_edittext to "2560")

    @Test
    fun exposureToIlluminance() = openAsPro("Exposure value to illuminance")
        .convert(R.id.calcola_button, R.id.risultato_textview, "2560 lx", R.id.main_input_edittext to "10")

    @Test
    fun luminanceConverter() = openAsPro("Luminance converter").run {
        // Position 4 is stilb, 1 cd/cm². That gives 10000 cd/m², 10000 × 0.09290304 = 929.0304
        // cd/ft², 6.4516 cd/in², π × 10000 / 10000 = 3.14159 L and π × 929.0304 = 2918.63508 fL.
        select(R.id.umisura_spinner, 4) // stilb
        type(R.id.input_edittext, "1")
        tap(R.id.calcola_button)
        assertEquals(listOf("10000 cd/m²", "1 cd/cm²", "929.0304 cd/ft²", "6.4516 cd/in²", "10000 nit", "3.14159 L",
            "2918.63508 fL"), rows())
        type(R.id.input_edittext, "")
        tap(R.id.calcola_button)
        assertEquals(getString(R.string.inserisci_tutti_parametri), dialogMessage())
    }

    @Test
    fun illuminanceConverter() = openAsPro("Illuminance converter").run {
        // Position 3 is foot-candle. 1 fc is 10.76391042 lx, a ten-thousandth of that in phot and
        // lm/cm², a thousand times it in nox, and 1/144 = 0.0069444444 lm/in².
        select(R.id.umisura_spinner, 3) // foot-candle
        type(R.id.input_edittext, "1")
        tap(R.id.calcola_button)
        assertEquals(listOf("10.76391042 lx", "10.76391042 m-candle", "0.001076391 cm-candle", "0.001076391 ph",
            "10763.91042 nox", "10.76391042 lm/m²", "0.001076391 lm/cm²", "1 lm/ft²", "0.0069444444 lm/in²"), rows())
        type(R.id.input_edittext, "")
        tap(R.id.calcola_button)
        assertEquals(getString(R.string.inserisci_tutti_parametri), dialogMessage())
    }

    @Test
    fun kelvinToRgb() = open("Kelvin to RGB").run {
        assertEquals("RGB:  255, 254, 250", textOf(R.id.rgb_textview)) // starts at 6500 K
        val kelvin = requireView().findViewById<SeekBar>(R.id.seekbar)
        kelvin.progress = 0
        // Progress 0 shows 1000 K, so progress counts kelvin above 1000, and 9000 below means
        // 10000 K.
        assertEquals("1000K", textOf(R.id.kelvin_textview))
        assertEquals("Hex:  #FF4300", textOf(R.id.esadecimale_textview))
        kelvin.progress = 9000 // above 6600 K red and green fall
        assertEquals("RGB:  201, 218, 255", textOf(R.id.rgb_textview))
    }

    @Test
    fun rgbHex() = open("RGB - hexadecimal").run {
        val channels = listOf(R.id.rosso_editext, R.id.verde_editext, R.id.blue_edittext)
        val bars = listOf(R.id.rosso_seekbar, R.id.verde_seekbar, R.id.blue_seekbar).map { requireView().findViewById<SeekBar>(it) }
        // Each channel edit updates both the hex field and its bar: 255, 128, 0 becomes #FF8000.
        channels.zip(listOf("255", "128", "0")).forEach { (id, text) -> type(id, text) }
        assertEquals("#FF8000", textOf(R.id.esadecimale_edittext))
        assertEquals(128, bars[1].progress)
        // Typing a hex code fills the channels and bars back: 0A, 14 and 1E are 10, 20 and 30.
        type(R.id.esadecimale_edittext, "#0A141E")
        assertEquals(listOf("10", "20", "30"), channels.map { textOf(it) })
        assertEquals(30, bars[2].progress)
        // With keyProgressIncrement set to 1, one DPAD_RIGHT press adds one to each bar, and each
        // bar change flows into its field and into the hex code.
        bars.forEach { it.keyProgressIncrement = 1; it.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
        assertEquals(listOf("11", "21", "31"), channels.map { textOf(it) })
        assertEquals("#0B151F", textOf(R.id.esadecimale_edittext))
        // An empty channel clears the hex code instead of counting as 0.
        type(R.id.verde_editext, "")
        assertEquals("", textOf(R.id.esadecimale_edittext))
    }

    @Test
    fun rgbCmyk() = open("RGB - CMYK").run {
        // For 255, 128, 0: K = 1 − 255/255 = 0, C = 0, M = 1 − 128/255 = 0.498 and Y = 1.
        convert(R.id.converti_button, R.id.risultato_textview, "C:  0\n\nM:  0.498\n\nY:  1\n\nK:  0",
            R.id.editText1 to "255", R.id.editText2 to "128", R.id.editText3 to "0")
        select(R.id.tipo_spinner, 1)
        // Reversed, R = 255 × (1 − 0.2) × (1 − 0.5) = 102, G = 255 × 0.6 × 0.5 ≈ 76.5, shown as
        // 76, and B = 51. editText4 (K) is listed first, so it is the field convert empties.
        convert(R.id.converti_button, R.id.risultato_textview, "R:  102\n\nG:  76\n\nB:  51",
            R.id.editText4 to "0.5", R.id.editText1 to "0.2", R.id.editText2 to "0.4", R.id.editText3 to "0.6")
    }
}
