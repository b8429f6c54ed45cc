/*
 * Copies the red seek bar's position into the red number field when the user drags it, then
 * rebuilds the colour and writes it to the hex field.
 */
package app.lighting.ui

import android.widget.EditText
import android.widget.SeekBar
import app.text.EditTextUtils
import app.util.NumberUtils
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentRgbEsadecimale
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * SeekBarListener per gestire i cambiamenti del valore del rosso
 */
class RgbSeekBarListener(private val fragment: FragmentRgbEsadecimale) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress set from code, such as by the hex watcher, is ignored; only user drags are
        // copied.
        if (fromUser) {
            // The cursor is moved to the end after setText, so further typing continues after the
            // new number.
            fragment.requireView().findViewById<EditText>(R.id.rosso_editext).setText(NumberUtils.formatFull(progress.toDouble()))
            // Usa EditTextUtils per spostare il cursore alla fine
            EditTextUtils.moveCursorToEnd(fragment.requireView().findViewById<EditText>(R.id.rosso_editext))
            val colore = FragmentRgbEsadecimale.buildColorFromInput(fragment)
            FragmentRgbEsadecimale.updateHexText(fragment, colore)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
