/*
 * Sets up a calculator screen whose result is labelled in watts, with a lumen field, a
 * luminous-efficiency field and a light-source spinner. The spinner listener and the calculate
 * button's click listener both receive this fragment, and the computing happens there. Only the
 * efficiency text goes into the saved state. When the view is rebuilt from saved state, that
 * bundle goes to a runnable posted to the main thread 500 ms later.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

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

import app.ui.CalculatorClickListener
import app.ui.ResultsAnimator
import app.lighting.ui.WattToLumenEfficiencyListener
import app.runnables.ComponentRunnable
import app.text.EditTextUtils

import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentWattToLumen : GeneralFragmentCalcolo() {
    /**
     * Assigned in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var resultDisplay: ResultsAnimator

    // The layout's views, looked up in the fragment's view on each access.
    private val eff_luminosa_edittext: EditText get() = requireView().findViewById(R.id.eff_luminosa_edittext)
    private val risultato_textview: TextView get() = requireView().findViewById(R.id.risultato_textview)
    private val lumen_edittext: EditText get() = requireView().findViewById(R.id.lumen_edittext)
    private val light_source_spinner: Spinner get() = requireView().findViewById(R.id.light_source_spinner)
    private val label_textview: TextView get() = requireView().findViewById(R.id.label_textview)
    private val label_umisura_textview: TextView get() = requireView().findViewById(R.id.label_umisura_textview)
    private val calcola_button: Button get() = requireView().findViewById(R.id.calcola_button)
    
    companion object {
        // Bundle key for the efficiency text. FragmentWattToLux uses the same string.
        private const val EFFICIENZA_LUMINOSA = "EFF_LUMINOSA"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_lumen_to_watt, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view getters call requireView, which throws when there is no view, so the efficiency
        // text is saved only while the view exists.
        if (view != null) {
            outState.putString(EFFICIENZA_LUMINOSA, eff_luminosa_edittext.text.toString())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resultDisplay = ResultsAnimator(risultato_textview)
        // The result view starts out hidden.
        resultDisplay.makeInvisible()
        setupEditTexts(lumen_edittext, eff_luminosa_edittext)
        EditTextUtils.setSpinnerStrings(light_source_spinner, lightSourceLabels)

        // The labels are set in code, marking the result as watts.
        label_textview.setText(R.string.watt)
        label_umisura_textview.setText(R.string.unit_watt)

        EditTextUtils.setOnItemSelected(light_source_spinner, WattToLumenEfficiencyListener(this))
        calcola_button.setOnClickListener(CalculatorClickListener(this))

        if (savedInstanceState != null) {    // ripristina lo stato salvato dopo un breve ritardo
            // The posted bundle is the one onSaveInstanceState filled, including the EFF_LUMINOSA
            // entry.
            Handler(Looper.getMainLooper()).postDelayed(ComponentRunnable(this, savedInstanceState), 500)
        }
    }
}
