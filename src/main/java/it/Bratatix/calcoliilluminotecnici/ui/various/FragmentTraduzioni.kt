/*
 * Builds a table of languages and their translators. It sorts a copy of Lingue.languages, inflates
 * one row per language, fills in the name and the translators, and adds the row to the table. An
 * empty list leaves the table with no rows.
 */
package it.Bratatix.calcoliilluminotecnici.ui.various

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import it.Bratatix.calcoliilluminotecnici.utils.Lingue
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import java.util.Collections
import app.language.Lingua

class FragmentTraduzioni : GeneralFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_traduzioni, container, false)
        val tl = view.findViewById<TableLayout>(R.id.layout_traduzioni)
        val lingue: MutableList<Lingua> = Lingue.languages.toMutableList()
        // Sorting uses Lingua's natural ordering, and lists of zero or one language are left as
        // they are.
        if (lingue.size > 1)
            Collections.sort(lingue)

        for (lingua in lingue) {
            // Not attached on inflate, so the row gets the table's layout params but is added only
            // by the addView below.
            val tr = inflater.inflate(R.layout.riga_traduttori, tl, false) as TableRow
            val linguaTextView = tr.findViewById<TextView>(R.id.linguaTextView)
            val traduttoreTextView = tr.findViewById<TextView>(R.id.traduttoreTextView)

            linguaTextView.text = lingua.name
            // For example, translators ["A", "B"] give "A, B"; an empty list gives empty text.
            traduttoreTextView.text = lingua.translators.joinToString(", ")
            tl.addView(tr)
        }

        return view
    }

}
