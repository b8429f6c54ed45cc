/*
 * Serves as an ArrayAdapter base for lists that mix header rows and item rows. Its helpers style a
 * row's divider and header look from the header flag of the item at that position, and a subclass
 * calls them for each row it binds.
 */
package app.purchase

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.setBackgroundRes
import app.util.setElevation
import it.ettoregallina.calcoliilluminotecnici.huawei.R

open class DividerArrayAdapter<T: ListItem>(context: Context, objects: List<T>)
    : ArrayAdapter<T>(context, 0, objects) {

    fun applyDividerStyle(position: Int, v: View) {
        // No divider after the last row or next to a header row
        if (position == count - 1 || isHeaderPosition(position) || isHeaderPosition(position + 1)) {
            v.setBackgroundColor(Color.TRANSPARENT)
        } else {
            v.setBackgroundColor(ContextCompat.getColor(context, R.color.listview_divider_color))
        }
    }

    /**
     * Both branches set background, typeface and elevation, so a recycled view never keeps the
     * other row type's style.
     */
    fun applyHeaderStyle(position: Int, container: View, vararg textViews: TextView) {
        val isHeader = isHeaderPosition(position)

        if (isHeader) {
            container.setBackgroundRes(R.drawable.riga_intestazione_tabella)
            for (v in textViews)
                v.setTypeface(null, Typeface.BOLD)
            container.setElevation(6f)
        } else {
            container.setBackgroundColor(Color.TRANSPARENT)
            for (v in textViews)
                v.setTypeface(null, Typeface.NORMAL)
            container.setElevation(0f)
        }
    }

    /**
     * A null item counts as a non-header.
     */
    fun isHeaderPosition(position: Int) = getItem(position)?.header ?: false
}
