package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TextView

import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

abstract class FragmentMulticonversioneBase : GeneralFragmentCalcolo() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_multiconversione, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TableLayout>(R.id.risultati_table_layout).visibility = View.INVISIBLE
    }

    /**
     * Needs a live view, or the view!! calls throw. Unit names are indexed by the indices of values,
     * so unitNames must be at least as long as values.
     */
    fun populateResults(
        results: List<String>?,
        values: List<String>,
        unitNames: List<String>,
    ) {
        val tl = view!!.findViewById<TableLayout>(R.id.risultati_table_layout)
        // Cleared first so that repeated calls replace the rows instead of appending to them.
        tl.removeAllViews()

        for (i in values.indices) {
            // The row of the unit selected in the spinner is not shown
            if (i == view!!.findViewById<Spinner>(R.id.umisura_spinner).selectedItemPosition) continue

            val tr = layoutInflater.inflate(R.layout.riga_risultati, tl, false)
            val labelTextView = tr.findViewById<TextView>(R.id.label_textview)
            val risultatoTextView = tr.findViewById<TextView>(R.id.risultato_textview)

            labelTextView.visibility = View.GONE
            risultatoTextView.gravity = Gravity.CENTER_HORIZONTAL

            val unit = " ${unitNames[i]}"
            // For example, values[i] "1.5" with unitNames[i] "lm" gives "1.5 lm".
            val text = "%s%s".format(values[i], unit)
            risultatoTextView.text = text
            tl.addView(tr)
        }
    }
}
