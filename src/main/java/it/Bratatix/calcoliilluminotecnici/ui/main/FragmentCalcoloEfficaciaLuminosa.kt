/*
 * Lays out the luminous-efficacy screen: it inflates the layout, hides the result view, and passes
 * the lumen and watt fields to setupEditTexts. The fragment does no arithmetic itself; the
 * calculate button hands the fragment to CalculatorClickListener, which reads these views and
 * resultDisplay.
 */
package it.Bratatix.calcoliilluminotecnici.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.ui.CalculatorClickListener
import app.ui.ResultsAnimator
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentCalcoloEfficaciaLuminosa : GeneralFragmentCalcolo() {

    /**
     * lateinit: it is set only in onViewCreated, so the click listener must not run before the
     * view exists.
     */
    lateinit var resultDisplay: ResultsAnimator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_calcolo_efficacia_luminosa, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resultDisplay = ResultsAnimator(requireView().findViewById(R.id.risultato_textview))
        resultDisplay.makeInvisible()

        // Only these two fields are set up here, and no text watcher is attached, so results
        // change only on a button press.
        setupEditTexts(
                requireView().findViewById(R.id.lumen_edittext),
                requireView().findViewById(R.id.watt_edittext)
        )

        requireView().findViewById<Button>(R.id.calcola_button).setOnClickListener(CalculatorClickListener(this))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
