/*
 * Configures the illuminance multi-conversion screen, whose view comes from
 * FragmentMulticonversioneBase. It hides the results table, labels the input as illuminance with a
 * trailing colon, fills the unit spinner from unitsLabels, and attaches CalculatorClickListener to
 * the calculate button.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import app.text.EditTextUtils
import app.ui.CalculatorClickListener
import app.ui.ResultsAnimator
import app.util.formatWithColon

class FragmentIlluminanceConverter : FragmentMulticonversioneBase() {
    lateinit var animationRisultati: ResultsAnimator

    /**
     * The spinner lists these ten units in this exact order, so a spinner position is an index
     * into this array. Reordering the array changes which position stands for which unit.
     */
    val unitsLabels = intArrayOf(
        R.string.unit_lux,
        R.string.unit_meter_candle,
        R.string.unit_cm_candle,
        R.string.unit_footcandela,
        R.string.unit_phot,
        R.string.unit_nox,
        R.string.unit_lumen_m2,
        R.string.unit_lumen_cm2,
        R.string.unit_lumen_ft2,
        R.string.unit_lumen_in2
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        animationRisultati = ResultsAnimator(view.findViewById(R.id.risultati_table_layout))
        // The results table uses setGone, not makeInvisible as the other screens do.
        animationRisultati.setGone()

        // formatWithColon is given the context from requireContext(), which is attached while
        // onViewCreated runs.
        view.findViewById<TextView>(R.id.input_textview).text = formatWithColon(R.string.illuminamento_quantity, requireContext())
        EditTextUtils.setSpinnerItems(view.findViewById(R.id.umisura_spinner), *unitsLabels)

        view.findViewById<Button>(R.id.calcola_button).setOnClickListener(CalculatorClickListener(this))
    }

    companion object {
        const val defaultIndex = 0
    }
}
