/*
 * Builds the candela-to-lux input screen by inflating its own layout, hiding the result view,
 * preparing the value and distance fields, filling the distance unit spinner with meter and foot,
 * and giving the calculate button a CalculatorClickListener bound to this fragment. The spinner is
 * filled before its saved selection is restored.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import app.text.EditTextUtils
import app.ui.CalculatorClickListener
import app.ui.ResultsAnimator

class FragmentCandelaToLux : GeneralFragmentCalcolo() {

    lateinit var animationRisultati: ResultsAnimator

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_candela_to_lux, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        animationRisultati = ResultsAnimator(view.findViewById(R.id.risultato_textview))
        animationRisultati.makeInvisible()

        val editTexts = arrayOf<EditText>(view.findViewById(R.id.input_edittext), view.findViewById(R.id.distanza_edittext))
        setupEditTexts(*editTexts)

        // The two entries are listed in the order meter, then foot, so spinner position 0 is meter
        // and position 1 is foot.
        EditTextUtils.setSpinnerItems(view.findViewById(R.id.umisura_distanza_spinner), R.string.unit_meter, R.string.unit_foot)

        view.findViewById<Button>(R.id.calcola_button).setOnClickListener(CalculatorClickListener(this))

        val spinners = arrayOf<Spinner>(view.findViewById(R.id.umisura_distanza_spinner))
        // This runs after setSpinnerItems so that the restored selection has entries to point at.
        restoreUnitSelection(*spinners)
    }

    companion object {
        const val defaultIndex = 0
    }
}
