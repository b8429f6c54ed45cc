/*
 * Sets up a two-way colour conversion screen whose spinner picks RGB to CMYK or CMYK to RGB, with
 * four input fields, a text result and a colour swatch. Selecting a direction runs an
 * RgbCmykTypeAction given this fragment, and the convert button gets a CalculatorClickListener.
 * All four field texts go into the saved-state bundle. When the view is re-created, that bundle is
 * passed to a ComponentRunnable posted 500 ms later on the main thread. setColorPreview shows or
 * hides the swatch.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import app.lighting.ui.RgbCmykTypeAction
import app.market.RgbColor
import app.runnables.ComponentRunnable
import app.ui.CalculatorClickListener
import app.text.EditTextUtils
import app.ui.ResultsAnimator

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentRgbCmyk : GeneralFragmentCalcolo() {

    companion object {
        /**
         * One bundle key for each input field, editText1 to editText4 in order; the delayed
         * restore receives the bundle holding these entries.
         */
        private const val VALUE_EDITTEXT_1_KEY = "VALUE_EDITTEXT_1"
        private const val VALUE_EDITTEXT_2_KEY = "VALUE_EDITTEXT_2"
        private const val VALUE_EDITTEXT_3_KEY = "VALUE_EDITTEXT_3"
        private const val VALUE_EDITTEXT_4_KEY = "VALUE_EDITTEXT_4"
    }

    lateinit var resultAnimator: ResultsAnimator
    /**
     * Drives colore_textview, the colour swatch; resultAnimator drives the text result.
     */
    lateinit var animationColore: ResultsAnimator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_rgb_cmyk, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved only while a view exists, because each field is looked up through view!!.
        if (view != null) {
            outState.putString(
                VALUE_EDITTEXT_1_KEY,
                view!!.findViewById<EditText>(R.id.editText1).text.toString()
            )
            outState.putString(
                VALUE_EDITTEXT_2_KEY,
                view!!.findViewById<EditText>(R.id.editText2).text.toString()
            )
            outState.putString(
                VALUE_EDITTEXT_3_KEY,
                view!!.findViewById<EditText>(R.id.editText3).text.toString()
            )
            outState.putString(
                VALUE_EDITTEXT_4_KEY,
                view!!.findViewById<EditText>(R.id.editText4).text.toString()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resultAnimator = ResultsAnimator(view.findViewById(R.id.risultato_textview))
        resultAnimator.setGone()

        animationColore = ResultsAnimator(view.findViewById(R.id.colore_textview))
        animationColore.setGone()

        // Position 0 is RGB -> CMYK and position 1 is CMYK -> RGB, in list order.
        EditTextUtils.setSpinnerStrings(view.findViewById<Spinner>(R.id.tipo_spinner), listOf("RGB -> CMYK", "CMYK -> RGB"))

        EditTextUtils.setOnItemSelected(
            view.findViewById<Spinner>(R.id.tipo_spinner),
            RgbCmykTypeAction(this)
        )

        view.findViewById<Button>(R.id.converti_button).setOnClickListener(CalculatorClickListener(this))

        // Starts with the swatch hidden; this needs animationColore, which is assigned above.
        setColorPreview(null)

        // Restore the saved state after a short delay
        if (savedInstanceState != null) {
            Handler(Looper.getMainLooper()).postDelayed(ComponentRunnable(this, savedInstanceState), 500)
        }
    }

    /**
     * A null colour hides the swatch. Any other colour's toColorInt value becomes the swatch
     * background, and the swatch is made selectable and shown. That branch needs a live view,
     * since view!! throws without one.
     */
    fun setColorPreview(color: RgbColor?) {
        if (color == null) {
            animationColore.hideResults()
        } else {
            view!!.findViewById<TextView>(R.id.colore_textview).setBackgroundColor(color.toColorInt())
            animationColore.enableTextSelection(animationColore.view)
            animationColore.showWithScroll(null)
        }
    }
}
