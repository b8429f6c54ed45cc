/*
 * Converts between an RGB color and its hexadecimal text, in both directions. Three channel fields
 * and three seek bars each get a listener holding this fragment, and a watcher on the hex field
 * handles the other direction. The companion helpers do the shared work: buildColorFromInput
 * parses the fields through parseChannel and paints the swatch, updateHexText writes the hex
 * field, and setSeekBarProgress moves a bar. Every view is read through requireView, so these
 * helpers only work while the fragment's view exists.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.market.RgbColor
import app.lighting.ui.HexColorTextWatcher
import app.lighting.ui.RgbEditTextWatcher
import app.lighting.ui.RgbHexBlueSeekBarListener
import app.lighting.ui.RgbHexBlueTextWatcher
import app.lighting.ui.RgbHexGreenSeekBarListener
import app.lighting.ui.RgbHexGreenTextWatcher
import app.lighting.ui.RgbSeekBarListener
import app.text.EditTextUtils

import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentRgbEsadecimale : GeneralFragmentCalcolo() {
    /**
     * The normal text color, taken from the red field in onViewCreated. parseChannel and
     * updateHexText use it to replace the error color once input is valid.
     */
    var previousTextColor = 0
    var pendingUpdate = false
    /**
     * True only while updateHexText is writing the hex field. setText notifies text watchers
     * synchronously, so a watcher that reads this flag during that call can tell the change came
     * from code.
     */
    var isUpdatingHex = false

    // The layout's views, looked up in the fragment's view on each access.
    private val rosso_editext: EditText get() = requireView().findViewById(R.id.rosso_editext)
    private val verde_editext: EditText get() = requireView().findViewById(R.id.verde_editext)
    private val blue_edittext: EditText get() = requireView().findViewById(R.id.blue_edittext)
    private val esadecimale_edittext: EditText get() = requireView().findViewById(R.id.esadecimale_edittext)
    private val rosso_seekbar: SeekBar get() = requireView().findViewById(R.id.rosso_seekbar)
    private val verde_seekbar: SeekBar get() = requireView().findViewById(R.id.verde_seekbar)
    private val blue_seekbar: SeekBar get() = requireView().findViewById(R.id.blue_seekbar)
    private val colore_textview: TextView get() = requireView().findViewById(R.id.colore_textview)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_rgb_esadecimale, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Captured before any listener is attached, so the first validation already has a color to
        // restore.
        previousTextColor = rosso_editext.currentTextColor

        // After these three calls each bar keeps its own channel color, because every call to
        // tintSeekBars also sets the green and blue bars.
        tintSeekBars(
            rosso_seekbar,
            Color.RED
        )
        tintSeekBars(
            verde_seekbar,
            Color.GREEN
        )
        tintSeekBars(
            blue_seekbar,
            Color.BLUE
        )

        EditTextUtils.moveCursorToEnd(rosso_editext)
        EditTextUtils.moveCursorToEnd(verde_editext)
        EditTextUtils.moveCursorToEnd(blue_edittext)

        // RGB -> Esadecimale
        rosso_seekbar.setOnSeekBarChangeListener(RgbSeekBarListener(this))
        rosso_editext.addTextChangedListener(RgbEditTextWatcher(this))
        verde_seekbar.setOnSeekBarChangeListener(RgbHexGreenSeekBarListener(this))
        verde_editext.addTextChangedListener(RgbHexGreenTextWatcher(this))
        blue_seekbar.setOnSeekBarChangeListener(RgbHexBlueSeekBarListener(this))
        blue_edittext.addTextChangedListener(RgbHexBlueTextWatcher(this))

        // Esadecimale -> RGB
        esadecimale_edittext.addTextChangedListener(HexColorTextWatcher(this))
    }

    /**
     * @param channelEditText text field of one RGB channel
     * @return channel value (0-255) or -1 if invalid
     */
    fun parseChannel(channelEditText: EditText): Int {
        // Any failure ends in the catch: toInt throws on empty or non-numeric text, and the range
        // check throws outside 0..255. For example, "128" returns 128 and restores
        // previousTextColor, while "300" and "" both mark the field with the error color and
        // return -1.
        EditTextUtils.moveCursorToEnd(channelEditText)
        val canale: Int
        try {
            canale = channelEditText.text.toString().toInt()
            if (canale !in 0..255) throw IllegalArgumentException("lettura non valida")
            channelEditText.setTextColor(previousTextColor)
        } catch (e: Exception) {
            channelEditText.setTextColor(ContextCompat.getColor(requireContext(), R.color.errato))
            return -1
        }

        return canale
    }


    /**
     * MULTIPLY blends the channel color into the bar's progress drawable.
     */
    fun tintSeekBars(seekBar: SeekBar, color: Int) {
        seekBar.progressDrawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
        verde_seekbar.progressDrawable.colorFilter = PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY)
        blue_seekbar.progressDrawable.colorFilter = PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Swaps the swatch background for the invalid-color drawable. buildColorFromInput calls it
     * when a color cannot be built or converted.
     */
    fun showInvalidColor() {
        colore_textview.setBackgroundResource(R.drawable.colore_non_valido)
    }

    companion object {
        /**
         * All three channels are read even when one of them fails, so every bad field shows its
         * error color at once. A -1 from parseChannel is passed on to RgbColor. If construction
         * throws IllegalArgumentException, the swatch is marked invalid and null is returned. If
         * only toColorInt fails, the swatch is marked invalid but the built color is still
         * returned.
         */
        fun buildColorFromInput(fragment: FragmentRgbEsadecimale): RgbColor? {
            // legge i canali RGB e mostra il colore risultante
            val red: Int = fragment.parseChannel(fragment.rosso_editext)
            val green: Int = fragment.parseChannel(fragment.verde_editext)
            val blue: Int = fragment.parseChannel(fragment.blue_edittext)

            val rgbColor = try {
                RgbColor(red, green, blue)
            } catch (e: IllegalArgumentException) {
                fragment.showInvalidColor()
                return null
            }

            try {
                val colorValue = rgbColor.toColorInt()
                fragment.colore_textview.setBackgroundColor(colorValue)
            } catch (e: IllegalArgumentException) {
                fragment.showInvalidColor()
            }

            return rgbColor
        }

        /**
         * The flag is set before the write and cleared after it. A non-null color resets the
         * field's text color, writes toHexString() and moves the cursor to the end. A null color
         * empties the field and leaves its text color as it is.
         */
        fun updateHexText(fragment: FragmentRgbEsadecimale, color: RgbColor?) {
            fragment.isUpdatingHex = true
            if (color != null) {
                fragment.esadecimale_edittext.setTextColor(fragment.previousTextColor)
                fragment.esadecimale_edittext.setText(color.toHexString())
                EditTextUtils.moveCursorToEnd(fragment.esadecimale_edittext)
            } else {
                fragment.esadecimale_edittext.setText(null)
            }
            fragment.isUpdatingHex = false
        }

        /**
         * -1 is the invalid marker from parseChannel, so an invalid channel leaves the bar where
         * it is. Any other value becomes the progress.
         */
        fun setSeekBarProgress(fragment: FragmentRgbEsadecimale, seekBar: SeekBar, progress: Int) {
            if (progress != -1)
                seekBar.progress = progress
        }
    }
}
