/*
 * Sets up a lux and footcandle conversion screen with two independent directions, each with its
 * own input, result text view and button. Both buttons use the FootcandleConversionListener class,
 * built with this fragment and index 0 or 1, so one instance serves each direction. Both results
 * start invisible and appear only after a calculation.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import app.lighting.ui.FootcandleConversionListener
import app.ui.ResultsAnimator
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentLuxFootcandela : GeneralFragmentCalcolo() {
    /**
     * resultAnimation1 and resultAnimation2 are assigned in onViewCreated. Because they are
     * lateinit, the listeners must not read them earlier.
     */
    lateinit var resultAnimation1: ResultsAnimator
    lateinit var resultAnimation2: ResultsAnimator

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_lux_footcandela, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resultAnimation1 = ResultsAnimator(this.view?.findViewById(R.id.risultato_textview_1))
        resultAnimation1.makeInvisible()
        resultAnimation2 = ResultsAnimator(this.view?.findViewById(R.id.risultato_textview_2))
        resultAnimation2.makeInvisible()

        // Each input gets a done action on the soft keyboard, since the two fields feed separate
        // calculations and neither leads into the other.
        with(this.view?.findViewById<EditText>(R.id.lux_edittext)!!) {
            imeOptions = EditorInfo.IME_ACTION_DONE
        }

        with(this.view?.findViewById<EditText>(R.id.footcandle_editext)!!) {
            imeOptions = EditorInfo.IME_ACTION_DONE
        }

        // Each button gets its own listener object, and only the index passed in tells the two
        // apart.
        this.view?.findViewById<Button>(R.id.calcola_button_1)!!.setOnClickListener(
            FootcandleConversionListener(this, 0)
        )
        this.view?.findViewById<Button>(R.id.calcola_button_2)!!.setOnClickListener(
            FootcandleConversionListener(this, 1)
        )
    }

    companion object {
        internal const val defaultIndex = 0
    }
}
