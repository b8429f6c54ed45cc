package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import kotlinx.android.synthetic.main.fragment_lumen_to_candela.*
import app.ui.CalculatorClickListener
import ui.ResultsAnimator

/**
 * Shares the lumen-to-candela layout, so the result labels are switched to candela once the view
 * exists.
 */
class FragmentCandelaToLumen : GeneralFragmentCalcolo() {

    lateinit var animationRisultati: ResultsAnimator

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lumen_to_candela, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        animationRisultati = ResultsAnimator(risultato_textview)
        // The result stays hidden until a calculation succeeds.
        animationRisultati.makeInvisible()

        val editTexts = arrayOf<EditText>(lumen_edittext, angolo_edittext)
        setEditTexts(editTexts)

        // The layout's result label belongs to the lumen-to-candela screen and is overwritten here
        // so the output reads in candela.
        label_textview.setText(R.string.candela)
        label_umisura_textview.setText(R.string.unit_candela)

        calcola_button.setOnClickListener(CalculatorClickListener(this))
    }

    companion object {
        const val defaultIndex = 0
    }
}
