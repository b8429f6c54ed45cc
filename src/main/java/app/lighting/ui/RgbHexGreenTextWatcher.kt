/*
 * Drives the green seek bar from its text field. Each text change, unless the fragment's
 * pendingUpdate flag is set, is parsed into a channel value. That value moves verde_seekbar, and
 * the colour and hex text are rebuilt from all inputs.
 */
package app.lighting.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.SeekBar
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentRgbEsadecimale
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class RgbHexGreenTextWatcher(private val fragment: FragmentRgbEsadecimale) : TextWatcher {
    override fun afterTextChanged(editable: Editable) {
    }

    override fun beforeTextChanged(
        charSequence: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    override fun onTextChanged(
        charSequence: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        // While pendingUpdate is true, edits are ignored entirely: no parse, no seek bar move and
        // no hex refresh.
        if (!fragment.pendingUpdate) {
            val verde = fragment.parseChannel(fragment.view?.findViewById<EditText>(R.id.verde_editext)!!)
            FragmentRgbEsadecimale.setSeekBarProgress(fragment, fragment.view?.findViewById<SeekBar>(R.id.verde_seekbar)!!, verde)
            val colore = FragmentRgbEsadecimale.buildColorFromInput(fragment)
            FragmentRgbEsadecimale.updateHexText(fragment, colore)
        }
    }
}
