/*
 * Luminance converter built on FragmentMulticonversioneBase. This class supplies the input label,
 * the list of luminance units for the unit spinner, and a results table that starts hidden. The
 * calculate button goes to a CalculatorClickListener for this fragment.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import app.text.EditTextUtils
import app.ui.ResultsAnimator
import app.util.formatWithColon
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import app.ui.CalculatorClickListener

class FragmentLuminanceConverter : FragmentMulticonversioneBase() {
    companion object {
        internal const val defaultIndex = 0
    }

    /**
     * Array order is the spinner order, so a selected position maps back to its unit's string
     * resource by indexing this array.
     */
    val unitIds = intArrayOf(
        R.string.unit_candela_m2, R.string.unit_candela_cm2,
        R.string.unit_candela_ft2, R.string.unit_candela_in2,
        R.string.unit_stilb, R.string.unit_nit,
        R.string.unit_lambert, R.string.unit_footlambert
    )

    lateinit var resultsAnimation: ResultsAnimator


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        resultsAnimation = ResultsAnimator(this.view?.findViewById(R.id.risultati_table_layout))
        // The table is hidden from the first frame, before any result exists.
        resultsAnimation.setGone()

        this.view?.findViewById<TextView>(R.id.input_textview)!!.text =
            formatWithColon(R.string.luminanza, requireContext())

        val spinner = this.view?.findViewById<Spinner>(R.id.umisura_spinner)!!
        EditTextUtils.setSpinnerItems(spinner, *unitIds)

        this.view?.findViewById<Button>(R.id.calcola_button)!!.setOnClickListener(
            CalculatorClickListener(this)
        )
    }
}
