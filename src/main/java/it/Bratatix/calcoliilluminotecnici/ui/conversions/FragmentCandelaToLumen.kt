package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import app.ui.CalculatorClickListener
import app.ui.ResultsAnimator

/**
 * Shares the lumen-to-candela layout, so the input labels are switched to candela once the view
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

        animationRisultati = ResultsAnimator(view.findViewById(R.id.risultato_textview))
        // The result stays hidden until a calculation succeeds.
        animationRisultati.makeInvisible()

        val editTexts = arrayOf<EditText>(view.findViewById(R.id.lumen_edittext), view.findViewById(R.id.angolo_edittext))
        setupEditTexts(*editTexts)

        // The layout's input label belongs to the lumen-to-candela screen and is overwritten here
        // so the input reads in candela.
        view.findViewById<TextView>(R.id.label_textview).setText(R.string.candela)
        view.findViewById<TextView>(R.id.label_umisura_textview).setText(R.string.unit_candela)

        view.findViewById<Button>(R.id.calcola_button).setOnClickListener(CalculatorClickListener(this))
    }

    companion object {
        const val defaultIndex = 0
    }
}
