/*
 * Sets up a screen that takes illuminance, area and luminous efficacy, with a light-source spinner
 * and an area unit spinner in square metres or square feet. Choosing a light source runs a
 * LuxToWattEffAction given this fragment, and the calculate button gets a CalculatorClickListener.
 * Only the efficacy field is written to the saved-state bundle here. When the view is re-created,
 * that bundle is handed to a ComponentRunnable posted 500 ms later on the main thread, so it runs
 * after all the listeners and spinners set up in onViewCreated.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import app.lighting.ui.LuxToWattEffAction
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

import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentLuxToWatt : GeneralFragmentCalcolo() {

    lateinit var resultAnimator: ResultsAnimator

    companion object {
        /**
         * Bundle key for the efficacy field's text; onSaveInstanceState writes it, and the delayed
         * ComponentRunnable receives the same bundle.
         */
        private const val VALUE_EDITTEXT_KEY = "EFF_LUMINOSA"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_lux_to_watt, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The bundle can be requested while the fragment has no view, so the field is saved only
        // when a view exists.
        if (view != null) {
            outState.putString(
                VALUE_EDITTEXT_KEY,
                view!!.findViewById<EditText>(R.id.eff_luminosa_edittext).text.toString()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resultAnimator = ResultsAnimator(view.findViewById(R.id.risultato_textview))
        resultAnimator.makeInvisible()

        val luxEditText = view.findViewById<EditText>(R.id.lux_edittext)
        val areaEditText = view.findViewById<EditText>(R.id.area_edittext)
        val effetLuminosaEditText = view.findViewById<EditText>(R.id.eff_luminosa_edittext)
        setupEditTexts(*arrayOf(luxEditText, areaEditText, effetLuminosaEditText))

        EditTextUtils.setSpinnerStrings(view.findViewById<Spinner>(R.id.light_source_spinner), lightSourceLabels)
        EditTextUtils.setSpinnerItems(
            view.findViewById<Spinner>(R.id.umisura_area_spinner),
            R.string.unit_meter2,
            R.string.unit_foot2
        )

        EditTextUtils.setOnItemSelected(
            view.findViewById<Spinner>(R.id.light_source_spinner),
            LuxToWattEffAction(this)
        )

        view.findViewById<Button>(R.id.calcola_button).setOnClickListener(CalculatorClickListener(this))

        restoreUnitSelection(view.findViewById<Spinner>(R.id.umisura_area_spinner))

        // Restore the saved state after a short delay
        if (savedInstanceState != null) {
            // Nothing is posted on a first creation, when savedInstanceState is null.
            Handler(Looper.getMainLooper()).postDelayed(ComponentRunnable(this, savedInstanceState), 500)
        }
    }
}
