/*
 * Checks the rules the conversion screens apply before they compute. These cover unit spinners
 * that turn feet and square feet into metres, out-of-range values that raise a dialog and clear
 * the result, colour values outside their range, and RGB or hex fields marked with R.color.errato.
 * Each test opens its screen on tab 1 by title through openScreen and drives it with AppDriver's
 * type and tap; select and fill are local shorthands.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.widget.EditText
import android.widget.SeekBar
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import it.Bratatix.calcoliilluminotecnici.AppDriver.dialogMessage
import it.Bratatix.calcoliilluminotecnici.AppDriver.idle
import it.Bratatix.calcoliilluminotecnici.AppDriver.openScreen
import it.Bratatix.calcoliilluminotecnici.AppDriver.tap
import it.Bratatix.calcoliilluminotecnici.AppDriver.textOf
import it.Bratatix.calcoliilluminotecnici.AppDriver.type
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The unit, range and colour rules the conversions rest on, seen on their screens. */
@RunWith(RobolectricTestRunner::class)
class ConversionRulesTest {

    private fun Fragment.select(spinner: Int, position: Int) {
        requireView().findViewById<Spinner>(spinner).setSelection(position)
        // idle() lets the new selection reach the screen before any field is typed, so the chosen
        // unit applies to the next calculation.
        idle()
    }

    private fun Fragment.fill(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> type(id, text) }

    @Test
    fun feetAndSquareFeetAreConvertedToMetres() = openScreen<Fragment>(1, "Lumen to lux").run {
        select(R.id.umisura_area_spinner, 1)
        select(R.id.umisura_altezza_spinner, 1)
        // 215.2782 ft² is 20 m², so 1000 lm gives 1000 / 20 = 50 lx, the same as the metric case.
        fill(R.id.lumen_edittext to "1000", R.id.area_edittext to "215.2782")
        tap(R.id.calcola_button)
        assertEquals("50 lx", textOf(R.id.risultato_textview))
        // 6.5616798 ft is 2 m, so the result is the same 296.99 lx that 2 gives in metres.
        fill(R.id.lumen_edittext_2 to "1000", R.id.angolo_edittext to "60", R.id.altezza_edittext to "6.5616798")
        tap(R.id.calcola_button_2)
        assertEquals("296.99 lx", textOf(R.id.risultato_textview_2))
    }

    @Test
    fun outOfRangeValuesShowTheirMessageAndClearTheResult() = openScreen<Fragment>(1, "Lumen to lux").run {
        fill(R.id.lumen_edittext to "1000", R.id.area_edittext to "20")
        tap(R.id.calcola_button)
        // A valid result is produced first so the test can see the zero area clear it, not merely
        // find it empty.
        type(R.id.area_edittext, "0")
        tap(R.id.calcola_button)
        assertEquals(getString(R.string.area_non_valida), dialogMessage())
        assertEquals("", textOf(R.id.risultato_textview))
        fill(R.id.lumen_edittext_2 to "1000", R.id.angolo_edittext to "180", R.id.altezza_edittext to "2")
        tap(R.id.calcola_button_2)
        assertEquals(getString(R.string.angolo_non_valido), dialogMessage())
        fill(R.id.angolo_edittext to "60", R.id.altezza_edittext to "0")
        tap(R.id.calcola_button_2)
        // The message names the parameter and prints its value as a double, 0.0.
        assertEquals("Invalid parameter\nHeight = 0.0", dialogMessage())
    }

    @Test
    fun outOfRangeColoursAreRejected() = openScreen<Fragment>(1, "RGB - CMYK").run {
        // 300 is above the 0..255 range of a channel.
        fill(R.id.editText1 to "300", R.id.editText2 to "0", R.id.editText3 to "0")
        tap(R.id.converti_button)
        assertEquals(getString(R.string.colore_non_valido), dialogMessage())
        // Position 1 switches to CMYK input, where a K of 1.5 is outside the accepted range.
        select(R.id.tipo_spinner, 1)
        fill(R.id.editText1 to "0", R.id.editText2 to "0", R.id.editText3 to "0", R.id.editText4 to "1.5")
        tap(R.id.converti_button)
        assertEquals(getString(R.string.colore_non_valido), dialogMessage())
        assertEquals("", textOf(R.id.risultato_textview))
    }

    @Test
    fun invalidChannelOrHexIsMarked() = openScreen<Fragment>(1, "RGB - hexadecimal").run {
        val error = ContextCompat.getColor(requireContext(), R.color.errato)
        fill(R.id.rosso_editext to "10", R.id.verde_editext to "20", R.id.blue_edittext to "30")
        // A channel over 255 turns red's text to the error colour and blanks the hex field, so no
        // stale code is left showing.
        type(R.id.rosso_editext, "300")
        assertEquals(error, requireView().findViewById<EditText>(R.id.rosso_editext).currentTextColor)
        assertEquals("", textOf(R.id.esadecimale_edittext))
        // A five-digit hex code is invalid: it is marked, the channel fields are cleared and the
        // blue bar drops to 0.
        type(R.id.esadecimale_edittext, "#12345")
        assertEquals(error, requireView().findViewById<EditText>(R.id.esadecimale_edittext).currentTextColor)
        assertEquals("", textOf(R.id.verde_editext))
        assertEquals(0, requireView().findViewById<SeekBar>(R.id.blue_seekbar).progress)
    }
}
