/*
 * Sets up a single-result screen that takes a lux value and a distance in metres or feet.
 * onCreateView inflates the fragment_candela_to_lux layout. onViewCreated then sets its input
 * label and unit to lux, hides the result view and prepares the two input fields and the unit
 * spinner. It also attaches to the calculate button a CalculatorClickListener that is given this
 * fragment. The saved unit choice is reapplied last, once the spinner holds its two entries.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import app.ui.CalculatorClickListener
import app.text.EditTextUtils
import app.ui.ResultsAnimator

import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentLuxToCandela : GeneralFragmentCalcolo() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resultAnimator: ResultsAnimator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_candela_to_lux, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resultAnimator = ResultsAnimator(view.findViewById(R.id.risultato_textview))
        resultAnimator.makeInvisible()

        val inputEditText = view.findViewById<EditText>(R.id.input_edittext)
        val distanceEditText = view.findViewById<EditText>(R.id.distanza_edittext)

        setupEditTexts(*arrayOf(inputEditText, distanceEditText))

        EditTextUtils.setSpinnerItems(
            view.findViewById<Spinner>(R.id.umisura_distanza_spinner),
            R.string.unit_meter,
            R.string.unit_foot
        )
        view.findViewById<TextView>(R.id.label_textview).setText(R.string.lux)
        view.findViewById<TextView>(R.id.label_umisura_textview).setText(R.string.unit_lux)
        view.findViewById<Button>(R.id.calcola_button).setOnClickListener(CalculatorClickListener(this))

        // Runs after setSpinnerItems, so the spinner already holds its items when its selection is
        // restored.
        restoreUnitSelection(view.findViewById<Spinner>(R.id.umisura_distanza_spinner))
    }
}
