/*
 * Builds the input screen for a floor illuminance calculation, with three numeric fields (lumen,
 * angle, height) and a height-unit spinner offering meters or feet. onCreateView inflates the
 * layout and onViewCreated wires every widget, so all the view lookups depend on inflation having
 * finished. The calculate button gets a CalculatorClickListener that holds this fragment, and
 * resultsHolder wraps the result text view.
 */
package it.Bratatix.calcoliilluminotecnici.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import app.ui.CalculatorClickListener
import app.ui.ResultsAnimator
import app.text.EditTextUtils
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentIlluminamentoPavimento : GeneralFragmentCalcolo() {

    /**
     * Assigned only in onViewCreated, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resultsHolder: ResultsAnimator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.fragment_illuminamento_pavimento,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resultsHolder = ResultsAnimator(requireView().findViewById(R.id.risultato_textview))
        // The result area is put into the setGone state before any calculation runs.
        resultsHolder.setGone()

        val editTexts = arrayOf<EditText>(
            requireView().findViewById(R.id.lumen_edittext),
            requireView().findViewById(R.id.angolo_edittext),
            requireView().findViewById(R.id.altezza_edittext)
        )
        setupEditTexts(*editTexts)

        EditTextUtils.setSpinnerItems(
            requireView().findViewById(R.id.umisura_altezza_spinner),
            R.string.unit_meter, R.string.unit_foot
        )
        requireView().findViewById<Button>(R.id.calcola_button).setOnClickListener(
            CalculatorClickListener(
                this
            )
        )

        val spinners = arrayOf<Spinner>(
            requireView().findViewById(R.id.umisura_altezza_spinner)
        )
        // Runs after setSpinnerItems, so the spinner already holds its meter and foot entries when
        // a saved position is applied.
        restoreUnitSelection(*spinners)
    }

    companion object {
        const val NO_SELECTION = 0
    }
}
