/*
 * Builds a table of luminous efficacy values as a plain ListView without separators or selection
 * highlight. The data list begins with one header row made from string resources. It is followed
 * by one row per LuminousEfficacy value, each holding a name, an efficacy range and a percent
 * range. TableAdapter fills a three-column row layout for each item. Header and divider look are
 * left to DividerArrayAdapter's applyHeaderStyle and applyDividerStyle, and a ViewHolder in the
 * row tag serves recycling.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import app.lighting2.LuminousEfficacy
import app.purchase.DividerArrayAdapter
import app.purchase.ListItem
import java.util.ArrayList

class FragmentTabellaEfficaciaLuminosa : GeneralFragmentCalcolo() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // hideActionBarShadow runs before the list view is built and returned.
        hideActionBarShadow()
        // requireContext throws IllegalStateException if the fragment is not attached.
        return ListView(requireContext()).apply {
            // The ListView's own separators are turned off because each row carries its own
            // divider view, which applyDividerStyle handles.
            divider = null
            dividerHeight = 0
            // A transparent selector means tapping a row shows no highlight.
            setSelector(android.R.color.transparent)

            adapter = TableAdapter(context, ArrayList<TableRowItem>().apply {
                // The header row sits at position 0 and is flagged isHeader = true, which the
                // style helpers read.
                add(TableRowItem(tipo = getString(R.string.tipo),
                        efficacia = getString(R.string.efficacia_luminosa),
                        efficienza = getString(R.string.efficienza_luminosa2),
                        isHeader = true))

                // Rows follow LuminousEfficacy declaration order, one per value.
                val rows = LuminousEfficacy.values().map {
                    TableRowItem(tipo = getString(it.nameRes),
                            efficacia = it.efficacyRange,
                            efficienza = it.percentRange,
                            isHeader = false)
                }
                addAll(rows)
            })
        }
    }

    private class TableAdapter(
            context: Context,
            list: List<TableRowItem>
    ) : DividerArrayAdapter<TableRowItem>(context, list) {

        /**
         * Header and data rows share one layout and differ only in what applyHeaderStyle and
         * applyDividerStyle set.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ViewHolder
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.riga_eff_luminosa,
                        parent, false)
                holder = ViewHolder(view.findViewById(R.id.tipo_textview),
                        view.findViewById(R.id.efficacia_textview),
                        view.findViewById(R.id.efficienza_textview),
                        view.findViewById(R.id.divider))
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }

            holder.run {
                val item = getItem(position)!!
                tipoView.text = item.tipo
                efficaciaView.text = item.efficacia
                efficienzaView.text = item.efficienza

                // Styling runs on every bind, not only on inflate, because a recycled row may last
                // have shown a row of the other kind.
                applyHeaderStyle(position, view, tipoView, efficaciaView, efficienzaView)
                applyDividerStyle(position, dividerView)
            }

            return view
        }
    }

    /**
     * The isHeader flag goes straight to ListItem and is not kept as a field here.
     */
    private class TableRowItem(
            val tipo: String?,
            val efficacia: String,
            val efficienza: String,
            isHeader: Boolean
    ) : ListItem(isHeader)

    private class ViewHolder(
            val tipoView: TextView,
            val efficaciaView: TextView,
            val efficienzaView: TextView,
            val dividerView: View
    )
}
