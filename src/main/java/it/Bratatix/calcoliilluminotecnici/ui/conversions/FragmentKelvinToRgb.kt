/*
 * Shows the color of a chosen temperature: a seek bar picks a kelvin value, and updateColor turns
 * it into red, green and blue channels with piecewise power and logarithm fits, then paints a
 * swatch and writes RGB and hex text. onViewCreated sets the bar range and listener, puts a
 * clickable link in the source text view, and calls updateColor once so the display matches the
 * bar before any drag.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import app.lighting.ui.KelvinSeekBarListener
import app.market.ColorChannel
import app.util.htmlToSpanned
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import java.util.Locale
import kotlin.math.pow

class FragmentKelvinToRgb : GeneralFragmentCalcolo() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_kelvin_to_rgb, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With max 14000 and the 1000 offset added in updateColor, the shown temperature spans
        // 1000 to 15000 K, so the hundreds value used for the channels runs from 10 to 150.
        this.view?.findViewById<SeekBar>(R.id.seekbar)!!.max = 14000
        this.view?.findViewById<SeekBar>(R.id.seekbar)!!.setOnSeekBarChangeListener(
            KelvinSeekBarListener(this)
        )

        this.view?.findViewById<TextView>(R.id.sito_textview)!!.movementMethod =
            LinkMovementMethod.getInstance()
        this.view?.findViewById<TextView>(R.id.sito_textview)!!.text = htmlToSpanned("<a href=\""
                + "http://www.lightnotes.example/4435/convert-temperature-rgb-algorithm-code/"
                + "\">"
                + "http://www.lightnotes.example/4435/convert-temperature-rgb-algorithm-code/"
                + "</a>")
        updateColor()
    }

    /**
     * Rereads the bar on every call, so any code in the module can call it to refresh all output
     * views. Example: progress 5500 gives 6500 K, then 65 after integer division, and RGB 255,
     * 254, 250.
     */
    internal fun updateColor() {
        val seekbarValue =
            view?.findViewById<SeekBar>(R.id.seekbar)!!.progress

        val temperatura = 1000 + seekbarValue
        view?.findViewById<TextView>(R.id.kelvin_textview)!!.text = String.format(
            Locale.ENGLISH,
            "%d%s", temperatura,
            getString(R.string.unit_kelvin)
        )

        // Each channel is approximated from the temperature in hundreds of kelvin
        val temperature = temperatura / 100
        // Integer division on the line above drops the last two digits, so 6500 K and 6599 K give
        // the same color. Red stays at 255 up to 66 and only falls beyond it.
        val red: Int = if (temperature <= 66) {
            255
        } else {
            var redCalc = temperature - 60
            // Only reached above 66, so the base is at least 7 and the negative exponent makes red
            // fall as temperature rises. For example, 67 gives 7, then 329.7 × 0.772 ≈ 254.
            redCalc = (329.698727446 * redCalc.toDouble().pow(-0.1332047592)).toInt()
            ColorChannel.clamp(redCalc)
        }

        val green: Int
        if (temperature <= 66) {
            var greenCalc = temperature
            // Example: 65 gives 99.47 × ln 65 ≈ 415.2, minus 161.1, which truncates to 254 before
            // ColorChannel.clamp.
            greenCalc = (99.4708025861 * Math.log(greenCalc.toDouble()) - 161.1195681661).toInt()
            green = ColorChannel.clamp(greenCalc)
        } else {
            var greenCalc = temperature - 60
            greenCalc =
                (288.1221695283 * greenCalc.toDouble().pow(-0.0755148492)).toInt()
            green = ColorChannel.clamp(greenCalc)
        }

        // The test for 66 comes first, so at exactly 66 blue is 255. Below 20 blue is 0, which
        // also keeps the log argument of the last branch at 10 or more.
        val blue: Int = if (temperature >= 66) {
            255
        } else if (temperature <= 19) {
            0
        } else {
            var blueCalc = temperature - 10
            blueCalc =
                (138.5177312231 * Math.log(blueCalc.toDouble()) - 305.0447927307).toInt()
            ColorChannel.clamp(blueCalc)
        }

        val colore = Color.rgb(red, green, blue)
        view?.findViewById<TextView>(R.id.colore_textview)!!.setBackgroundColor(colore)
        view?.findViewById<TextView>(R.id.rgb_textview)!!.text = String.format(
            Locale.ENGLISH,
            "RGB:  %d, %d, %d", Color.red(colore), Color.green(colore),
            Color.blue(colore)
        )
        // Masking with 0xFFFFFF drops the alpha byte that Color.rgb sets, so the hex shows only
        // the six color digits, zero-padded by %06X.
        view?.findViewById<TextView>(R.id.esadecimale_textview)!!.text = String.format(
            "Hex:  %s",
            java.lang.String.format("#%06X", 0xFFFFFF and colore)
        )
    }

    companion object {
    }
}
