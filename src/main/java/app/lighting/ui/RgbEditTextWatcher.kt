/*
 * Keeps the red seek bar and the hex field in step with typing in the red number field, using
 * static helpers on the fragment.
 */
package app.lighting.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.SeekBar
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentRgbEsadecimale
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * TextWatcher per l'EditText del rosso: sincronizza SeekBar e colore.
 */
class RgbEditTextWatcher(private val fragment: FragmentRgbEsadecimale) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Returns while the hex watcher is writing the channel fields, so those writes do not feed
        // back into the hex text.
        if (fragment.pendingUpdate) return

        // Reads the red field itself rather than s, so the value comes from that view whatever
        // text triggered the call.
        val valore = fragment.parseChannel(fragment.requireView().findViewById(R.id.rosso_editext))
        val seekbarRelativa = fragment.requireView().findViewById<SeekBar>(R.id.rosso_seekbar)
        FragmentRgbEsadecimale.setSeekBarProgress(fragment, seekbarRelativa, valore)

        val coloreModificato = FragmentRgbEsadecimale.buildColorFromInput(fragment)
        FragmentRgbEsadecimale.updateHexText(fragment, coloreModificato)
    }

    override fun afterTextChanged(s: Editable) {}
}
