package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.ui.CalculatorClickListener
import calculator.ResultsAnimator
import app.lighting.ui.WattToLuxEfficiencyListener
import app.runnables.ComponentRunnable
import utils.EditTextUtils

import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

import kotlinx.android.synthetic.main.fragment_lux_to_watt.*

class FragmentWattToLux : GeneralFragmentCalcolo() {
    lateinit var resultDisplay: ResultsAnimator
    
    companion object {
        /**
         * Bundle key for the efficiency text written in onSaveInstanceState.
         */
        private const val EFFICIENZA_LUMINOSA = "EFF_LUMINOSA"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_lux_to_watt, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reading the field goes through the fragment's view, so nothing is saved when there is no
        // view.
        if (view != null) {
            outState.putString(EFFICIENZA_LUMINOSA, eff_luminosa_edittext.text.toString())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resultDisplay = ResultsAnimator(risultato_textview)
        // The result stays hidden until a calculation is run.
        resultDisplay.makeInvisible()
        setupInputs(lux_edittext, area_edittext, eff_luminosa_edittext)
        EditTextUtils.setupSpinner(light_source_spinner, getUnitLabels())
        // The area unit choice is between square meters and square feet.
        EditTextUtils.setupUnitSpinner(umisura_area_spinner, R.string.unit_meter2, R.string.unit_foot2)

        label_textview.setText(R.string.watt)
        label_umisura_textview.setText(R.string.unit_watt)

        EditTextUtils.setOnItemSelected(light_source_spinner, WattToLuxEfficiencyListener(this))
        calcola_button.setOnClickListener(CalculatorClickListener(this))
        // The saved area unit is restored right away, while the other saved state comes from the
        // delayed runnable below.
        restoreUnitSelection(umisura_area_spinner)

        if (savedInstanceState != null) {    // ripristina lo stato salvato dopo un breve ritardo
            // The saved state is applied 500 ms later on the main thread, after the spinner and
            // button listeners above are attached.
            Handler(Looper.getMainLooper()).postDelayed(ComponentRunnable(this, savedInstanceState), 500)
        }
    }
}
