/*
 * Sets up the fluorescent-tube code screen: it inflates its layout, wraps the result view in a
 * ResultsAnimator kept hidden at first, and wires the calculate button to CalculatorClickListener
 * with this fragment. The fragment has no input listeners, so all work starts from that button.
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

class FragmentCodiceTubiFluorescenti : GeneralFragmentCalcolo() {

    /**
     * Set in onViewCreated; any access before the view is created throws.
     */
    lateinit var resultDisplay: ResultsAnimator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            = inflater.inflate(R.layout.fragment_codice_tubi_fluorescenti, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The result is hidden at startup, before any calculation is made.
        resultDisplay = ResultsAnimator(requireView().findViewById(R.id.risultato_textview))
        resultDisplay.makeInvisible()

        requireView().findViewById<Button>(R.id.calcola_button).setOnClickListener(CalculatorClickListener(this))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
