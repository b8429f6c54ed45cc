/*
 * Sets up the lumen to candela screen. The result text view starts hidden behind a
 * ResultsAnimator, the two inputs are prepared with the base class's setupEditTexts, and the
 * calculate button hands this fragment to a CalculatorClickListener.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import app.ui.CalculatorClickListener
import app.ui.ResultsAnimator
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentLumenToCandela : GeneralFragmentCalcolo() {
    /**
     * Assigned in onViewCreated. Because it is lateinit, reading it before that point throws.
     */
    lateinit var resultAnimation: ResultsAnimator

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_lumen_to_candela, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resultAnimation = ResultsAnimator(this.view?.findViewById(R.id.risultato_textview))
        // The result stays hidden until a calculation has something to show.
        resultAnimation.makeInvisible()

        setupEditTexts(
            this.view?.findViewById<EditText>(R.id.lumen_edittext)!!,
            this.view?.findViewById<EditText>(R.id.angolo_edittext)!!
        )
        this.view?.findViewById<Button>(R.id.calcola_button)!!.setOnClickListener(
            CalculatorClickListener(this)
        )
    }

    companion object {
        internal const val defaultIndex = 0
    }
}
