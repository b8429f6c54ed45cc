/*
 * Parses the hex field on each edit and pushes the parsed colour into the three channel seek bars
 * and number fields. If the text does not parse, it clears them and shows the field in the error
 * colour. The fragment's pendingUpdate flag stays set during these writes, so the red field's
 * watcher ignores them.
 */
package app.lighting.ui

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import app.market.RgbColor
import app.text.EditTextUtils
import app.util.NumberUtils
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentRgbEsadecimale
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * TextWatcher per l'input esadecimale: valida il colore in hex e aggiorna
 * i componenti RGB corrispondenti.
 */
class HexColorTextWatcher(private val fragment: FragmentRgbEsadecimale) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // An empty field is left alone: the channels keep their last values and no error colour is
        // shown.
        if (s.toString().isEmpty()) return
        // Skips text written while the fragment has isUpdatingHex set, so that text is not parsed
        // back into the channels.
        if (fragment.isUpdatingHex) return

        // Set before the channel fields are rewritten below, so their own watcher returns at once
        // instead of recomputing the hex.
        fragment.pendingUpdate = true

        // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a colour name, and any
        // exception becomes null. For example, #FF8000 yields red 255, green 128, blue 0.
        val coloreRgb = try {
            RgbColor.fromColorInt(Color.parseColor(s.toString()))
        } catch (e: Exception) {
            null
        }

        var colorValid = false
        if (coloreRgb != null) {
            try {
                val seekRosso = fragment.requireView().findViewById<SeekBar>(R.id.rosso_seekbar)
                // A channel equal to -1 leaves its seek bar where it was, while the number fields
                // below are written regardless.
                if (coloreRgb.red != -1) seekRosso.progress = coloreRgb.red

                val seekVerde = fragment.requireView().findViewById<SeekBar>(R.id.verde_seekbar)
                if (coloreRgb.green != -1) seekVerde.progress = coloreRgb.green

                val seekBlue = fragment.requireView().findViewById<SeekBar>(R.id.blue_seekbar)
                if (coloreRgb.blue != -1) seekBlue.progress = coloreRgb.blue

                fragment.requireView().findViewById<EditText>(R.id.rosso_editext).setText(NumberUtils.formatFull(coloreRgb.red.toDouble()))
                fragment.requireView().findViewById<EditText>(R.id.verde_editext).setText(NumberUtils.formatFull(coloreRgb.green.toDouble()))
                fragment.requireView().findViewById<EditText>(R.id.blue_edittext).setText(NumberUtils.formatFull(coloreRgb.blue.toDouble()))

                // Rebuilds the colour from the freshly written fields; its return value is not
                // used here.
                FragmentRgbEsadecimale.buildColorFromInput(fragment)
                // Restores the normal text colour in case an earlier edit left the error colour on
                // the hex field.
                fragment.requireView().findViewById<EditText>(R.id.esadecimale_edittext).setTextColor(fragment.previousTextColor)

                // Usa EditTextUtils per spostare il cursore alla fine
                EditTextUtils.moveCursorToEnd(fragment.requireView().findViewById(R.id.rosso_editext))
                EditTextUtils.moveCursorToEnd(fragment.requireView().findViewById(R.id.verde_editext))
                EditTextUtils.moveCursorToEnd(fragment.requireView().findViewById(R.id.blue_edittext))

                // Reached only if every step above completed; an IllegalArgumentException leaves
                // this false and takes the reset path.
                colorValid = true
            } catch (e: IllegalArgumentException) {
                // Color non valido
            }
        }

        // Covers both an unparseable string and a failure while applying a parsed one: the seek
        // bars go to 0, the number fields are emptied and the hex text turns the error colour.
        if (!colorValid) {
            fragment.requireView().findViewById<SeekBar>(R.id.rosso_seekbar).progress = 0
            fragment.requireView().findViewById<SeekBar>(R.id.verde_seekbar).progress = 0
            fragment.requireView().findViewById<SeekBar>(R.id.blue_seekbar).progress = 0

            fragment.requireView().findViewById<EditText>(R.id.rosso_editext).setText(null)
            fragment.requireView().findViewById<EditText>(R.id.verde_editext).setText(null)
            fragment.requireView().findViewById<EditText>(R.id.blue_edittext).setText(null)

            fragment.showInvalidColor()

            fragment.requireView().findViewById<EditText>(R.id.esadecimale_edittext)
                .setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.errato))
        }

        // Cleared after all writes, so later edits in the channel fields update the hex again.
        fragment.pendingUpdate = false
    }

    override fun afterTextChanged(s: Editable) {}
}
