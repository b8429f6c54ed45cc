package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import kotlinx.android.synthetic.main.fragment_candela_to_lux.*
import app.ui.CalculatorClickListener
import ui.ResultsAnimator
import views.setupSpinner

class FragmentCandelaToLux : GeneralFragmentCalcolo() {

    lateinit var animationRisultati: ResultsAnimator

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_candela_to_lux, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        animationRisultati = ResultsAnimator(risultato_textview)
        // The result stays hidden until a calculation succeeds.
        animationRisultati.makeInvisible()

        val editTexts = arrayOf<EditText>(input_edittext, distanza_edittext)
        setEditTexts(editTexts)

        // Entry order sets the spinner positions: meter is 0 and foot is 1.
        umisura_distanza_spinner.setupSpinner(R.string.unit_meter, R.string.unit_foot)

        calcola_button.setOnClickListener(CalculatorClickListener(this))

        val spinners = arrayOf<Spinner>(umisura_distanza_spinner)
        // Runs after setupSpinner, so the spinner already holds its entries when the saved unit
        // selection is applied.
        restoreUnitSelection(*spinners)
    }

    companion object {
        const val defaultIndex = 0
    }
}
