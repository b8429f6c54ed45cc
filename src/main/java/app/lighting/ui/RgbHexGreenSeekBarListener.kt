/*
 * Drives the green channel from its seek bar. When the user drags, the progress is written as text
 * into verde_editext, the colour is rebuilt from all inputs and the hex text is refreshed.
 */
package app.lighting.ui

import android.widget.EditText
import android.widget.SeekBar
import app.text.EditTextUtils
import app.util.NumberUtils
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentRgbEsadecimale
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class RgbHexGreenSeekBarListener(private val fragment: FragmentRgbEsadecimale) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Changes made in code, such as setSeekBarProgress called from the text watcher, are
        // ignored. Without this check, text and seek bar would keep rewriting each other.
        if (fromUser) {
            val greentext = NumberUtils.formatFull(progress.toDouble())
            fragment.view?.findViewById<EditText>(R.id.verde_editext)!!.setText(greentext)
            EditTextUtils.moveCursorToEnd(fragment.view?.findViewById<EditText>(R.id.verde_editext)!!)
            val colore = FragmentRgbEsadecimale.buildColorFromInput(fragment)
            FragmentRgbEsadecimale.updateHexText(fragment, colore)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
