/*
 * Holds two lumen to lux calculations on one screen, each with its own inputs, result view and
 * button. Section 0 uses lumen and area, with area in square meters or square feet. Section 1 uses
 * lumen, angle and height, with height in meters or feet. Both buttons get a LuxFromLumenListener
 * built with this fragment, and only the index 0 or 1 tells them apart.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import app.lighting.ui.LuxFromLumenListener
import app.text.EditTextUtils
import app.ui.ResultsAnimator
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentLumenToLux : GeneralFragmentCalcolo() {
    /**
     * This animator drives the first section's result view, and animationRisultati2 drives the
     * second's. Both are assigned in onViewCreated and start invisible.
     */
    lateinit var animationRisultati: ResultsAnimator
    lateinit var animationRisultati2: ResultsAnimator

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_lumen_to_lux, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        animationRisultati = ResultsAnimator(this.view?.findViewById(R.id.risultato_textview))
        animationRisultati2 = ResultsAnimator(this.view?.findViewById(R.id.risultato_textview_2))

        animationRisultati.makeInvisible()
        animationRisultati2.makeInvisible()

        setupEditTexts(
            this.view?.findViewById<EditText>(R.id.lumen_edittext)!!,
            this.view?.findViewById<EditText>(R.id.area_edittext)!!
        )
        setupEditTexts(
            this.view?.findViewById<EditText>(R.id.lumen_edittext_2)!!, this.view?.findViewById<EditText>(R.id.angolo_edittext)!!,
            this.view?.findViewById<EditText>(R.id.altezza_edittext)!!
        )

        // Item order sets the spinner positions: position 0 is square meters and position 1 is
        // square feet. The height spinner below follows the same order with meters and feet.
        EditTextUtils.setSpinnerItems(
            this.view?.findViewById<Spinner>(R.id.umisura_area_spinner)!!,
            R.string.unit_meter2,
            R.string.unit_foot2
        )
        EditTextUtils.setSpinnerItems(
            this.view?.findViewById<Spinner>(R.id.umisura_altezza_spinner)!!,
            R.string.unit_meter, R.string.unit_foot
        )

        this.view?.findViewById<Button>(R.id.calcola_button)!!.setOnClickListener(
            LuxFromLumenListener(this, 0)
        )
        // Index 1 selects the angle and height section. The listener receives the fragment, not
        // the views, so it must find its inputs through it.
        this.view?.findViewById<Button>(R.id.calcola_button_2)!!.setOnClickListener(
            LuxFromLumenListener(this, 1)
        )

        // This must come after setSpinnerItems so the spinners already hold items to select.
        restoreUnitSelection(
            this.view?.findViewById<Spinner>(R.id.umisura_area_spinner)!!,
            this.view?.findViewById<Spinner>(R.id.umisura_altezza_spinner)!!
        )
    }

    companion object {
        internal const val defaultIndex = 0
    }
}
