/*
 * Sets up the input screen for a specific power calculation. It has five numeric fields (lamp
 * power, lamp count, illuminance, room length, room width) and one unit spinner each for length
 * and width. The calculate button gets a CalculatorClickListener bound to this fragment.
 * resultsHolder wraps the result text view and starts in the setGone state. The listener can use
 * it once onViewCreated has run.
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

class FragmentPotenzaSpecifica : GeneralFragmentCalcolo() {

    /**
     * Assigned in onViewCreated. Accessing it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var resultsHolder: ResultsAnimator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.fragment_potenza_specifica,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resultsHolder = ResultsAnimator(requireView().findViewById(R.id.risultato_textview))
        resultsHolder.setGone()

        val editTexts = arrayOf<EditText>(
            requireView().findViewById(R.id.potenza_lampada_edittext),
            requireView().findViewById(R.id.quantita_lampade_edittext),
            requireView().findViewById(R.id.illuminamento_edittext),
            requireView().findViewById(R.id.lunghezza_locale_edittext),
            requireView().findViewById(R.id.larghezza_locale_edittext)
        )
        setupEditTexts(*editTexts)

        // Both spinners share one array, so position 0 is meters and position 1 is feet in each.
        val lengthUnits = intArrayOf(R.string.unit_meter, R.string.unit_foot)
        EditTextUtils.setSpinnerItems(
            requireView().findViewById(R.id.umisura_lunghezza_locale_spinner), *lengthUnits
        )
        EditTextUtils.setSpinnerItems(
            requireView().findViewById(R.id.umisura_larghezza_locale_spinner), *lengthUnits
        )
        requireView().findViewById<Button>(R.id.calcola_button)
            .setOnClickListener(CalculatorClickListener(this))

        val spinners = arrayOf<Spinner>(
            requireView().findViewById(R.id.umisura_lunghezza_locale_spinner),
            requireView().findViewById(R.id.umisura_larghezza_locale_spinner)
        )
        // Runs after both spinners have been filled, so restored positions land on existing items.
        restoreUnitSelection(*spinners)
    }

    companion object {
        const val NO_SELECTION = 0
    }
}
