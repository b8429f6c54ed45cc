/*
 * Hosts two separate lux-based calculations on one screen, each with its own inputs, calculate
 * button and result view. The first uses a lumen value and an area in square metres or square
 * feet. The second uses a lumen value, an angle and a height in metres or feet. Both buttons get a
 * LumenFromLuxListener given this fragment, told apart only by the index 0 or 1. Both result views
 * start hidden, and both unit spinners get their saved selection back after they are filled.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import app.lighting.ui.LumenFromLuxListener
import app.text.EditTextUtils
import app.ui.ResultsAnimator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentLuxToLumen : GeneralFragmentCalcolo() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var resultAnimator: ResultsAnimator
    /**
     * Drives risultato_textview_2, the result of the second calculation; resultAnimator drives the
     * first.
     */
    lateinit var secondResultAnimator: ResultsAnimator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_lumen_to_lux, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resultAnimator = ResultsAnimator(
            view.findViewById(R.id.risultato_textview)
        )
        resultAnimator.makeInvisible()

        secondResultAnimator = ResultsAnimator(
            view.findViewById(R.id.risultato_textview_2)
        )
        secondResultAnimator.makeInvisible()

        val lumenEditText = view.findViewById<EditText>(R.id.lumen_edittext)
        val areaEditText = view.findViewById<EditText>(R.id.area_edittext)
        setupEditTexts(*arrayOf(lumenEditText, areaEditText))

        val lumenEditText2 = view.findViewById<EditText>(R.id.lumen_edittext_2)
        val angoloEditText = view.findViewById<EditText>(R.id.angolo_edittext)
        val altezzaEditText = view.findViewById<EditText>(R.id.altezza_edittext)
        // The second group of lumen, angle and height fields goes with calcola_button_2.
        setupEditTexts(*arrayOf(lumenEditText2, angoloEditText, altezzaEditText))

        EditTextUtils.setSpinnerItems(
            view.findViewById<Spinner>(R.id.umisura_area_spinner),
            R.string.unit_meter2,
            R.string.unit_foot2
        )
        EditTextUtils.setSpinnerItems(
            view.findViewById<Spinner>(R.id.umisura_altezza_spinner),
            R.string.unit_meter,
            R.string.unit_foot
        )
        view.findViewById<TextView>(R.id.label_textview).setText(R.string.lux)
        view.findViewById<TextView>(R.id.label_textview_2).setText(R.string.lux)
        view.findViewById<TextView>(R.id.label_umisura_textview).setText(R.string.unit_lux)
        view.findViewById<TextView>(R.id.label_umisura_textview_2).setText(R.string.unit_lux)
        // Index 0 goes with calcola_button and the lumen and area fields; index 1 goes with
        // calcola_button_2 and the lumen, angle and height fields.
        view.findViewById<Button>(R.id.calcola_button).setOnClickListener(LumenFromLuxListener(this, 0))
        view.findViewById<Button>(R.id.calcola_button_2).setOnClickListener(LumenFromLuxListener(this, 1))

        // Both spinners are passed in one call, area first and then height, after both have been
        // filled.
        restoreUnitSelection(
            view.findViewById<Spinner>(R.id.umisura_area_spinner),
            view.findViewById<Spinner>(R.id.umisura_altezza_spinner)
        )
    }
}
