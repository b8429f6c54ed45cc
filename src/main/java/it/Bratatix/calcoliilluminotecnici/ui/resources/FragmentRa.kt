/*
 * Shows a fixed table of colour rendering index bands in a ListView built in code. The first Ra
 * item, flagged with header = true, carries the column titles and is followed by five bands from
 * 90-100 down to 20-39, each with a CIE group and a description string. RaAdapter binds every row
 * through a RaViewHolder cached in the row tag, then passes the position and views to
 * DividerArrayAdapter's applyHeaderStyle and applyDividerStyle.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.purchase.DividerArrayAdapter
import app.purchase.ListItem
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentRa : GeneralFragmentCalcolo() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        hideActionBarShadow()

        return ListView(requireContext()).apply {
            // The ListView's own divider is turned off (null and height 0) because each row has
            // its own divider view, which the adapter passes to applyDividerStyle.
            divider = null
            dividerHeight = 0
            setSelector(android.R.color.transparent)
            // Header first: "Ra" is a column title and its description is the generic descrizione
            // string; the rest are data rows, highest band first.
            val raList = listOf(
                Ra("Ra", getString(R.string.indice_cie), R.string.descrizione, true),
                Ra("90-100", "1A", R.string.cie_1a),
                Ra("80-89", "1B", R.string.cie_1b),
                Ra("60-79", "2", R.string.cie_2),
                Ra("40-59", "3", R.string.cie_3),
                Ra("20-39", "4", R.string.cie_4))
            adapter = RaAdapter(context, raList)
        }
    }



    class RaAdapter(context: Context, list: List<Ra>) : DividerArrayAdapter<Ra>(
        context,
        list
    ) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var v = convertView
            val viewHolder: RaViewHolder
            // A null convertView means a new row: inflate it and cache its views in tag; a
            // recycled row must carry the RaViewHolder set here.
            if (v == null) {
                val inflater = LayoutInflater.from(context)
                v = inflater.inflate(R.layout.riga_ra, parent, false)

                viewHolder = RaViewHolder(
                    v.findViewById(R.id.ra_textview),
                    v.findViewById(R.id.cie_textview),
                    v.findViewById(R.id.descrizione_textview),
                    v.findViewById(R.id.divider)
                )
                v.tag = viewHolder
            } else {
                viewHolder = v.tag as RaViewHolder
            }

            val ra = getItem(position)!!

            viewHolder.raTextView.text = ra.ra
            viewHolder.cieTextView.text = ra.cie
            // The Int overload of setText treats description as a string resource id, while ra and
            // cie are plain text.
            viewHolder.descriptionTextView.setText(ra.description)

            // Styling runs on every bind, not only on inflation, because a recycled row may have
            // shown a different position before.
            applyHeaderStyle(position, v, viewHolder.raTextView, viewHolder.cieTextView, viewHolder.descriptionTextView)
            applyDividerStyle(position, viewHolder.dividerView)

            return v
        }
    }

    class RaViewHolder(
        val raTextView: TextView,
        val cieTextView: TextView,
        val descriptionTextView: TextView,
        val dividerView: View
    )

    /**
     * One table row: header goes to ListItem and description is a string resource id.
     */
    class Ra(ra: String, cie: String, description: Int, header: Boolean = false) : ListItem(header) {
        val ra = ra
        val cie = cie
        val description = description
    }
}
