/*
 * Lists UGR reference data from LightingTables as a two-section ListView. The first section pairs
 * each UGR value with its description, and the second pairs each limit label with an interior or
 * activity type. Each section opens with an item whose header flag is true. UgrAdapter builds on
 * DividerArrayAdapter: it reuses rows through a view holder, then applies header and divider
 * styling per position on every bind.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.lighting.LightingTables
import app.purchase.DividerArrayAdapter
import app.purchase.ListItem
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentUgr : GeneralFragmentCalcolo() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        hideActionBarShadow()

        val listView = ListView(requireContext()).apply {
            setSelector(android.R.color.transparent)
            // Remove the divider
            divider = null
            dividerHeight = 0
        }

        val ugrValori = LightingTables.ugrDescriptionIdsCached()
        val ugrAreas = LightingTables.ugrMaxValueIdsCached()
        // The capacity is one entry per id in each table plus the two section headers, so the list
        // never has to grow.
        val ugrList = buildList(capacity = ugrValori.size + ugrAreas.size + 2) {
            // Header rows put the literal "UGR" in the value column and a column title resource in
            // the description column.
            add(UgrItem("UGR", R.string.descrizione, true))
            for (id in ugrValori) {
                // ugrValue and ugrLabel are converted with toString, because UgrItem stores its
                // value column as text.
                val ugr = LightingTables.ugrValue(id).toString()
                val description = LightingTables.ugrValueStringRes(id)
                add(UgrItem(ugr, description, false))
            }
            add(UgrItem("UGR", R.string.tipo_interno_uso_attivita, true))
            for (id in ugrAreas) {
                val ugr = LightingTables.ugrLabel(id).toString()
                val description = LightingTables.ugrAreaStringRes(id)
                add(UgrItem(ugr, description, false))
            }
        }

        listView.adapter = UgrAdapter(listView.context, ugrList)
        return listView
    }

    class UgrItem(val ugr: String, val description: Int, header: Boolean)
        : ListItem(header)

    class UgrAdapter(context: Context, itemList: List<UgrItem>) :
            DividerArrayAdapter<UgrItem>(context, itemList) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            // Every row uses one layout, so any recycled view's tag is always a UgrViewHolder.
            val viewHolder = if (view == null) {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.riga_descrizione_ugr, parent, false)
                UgrViewHolder(
                        ugrTextView = view.findViewById(R.id.ugr_textview),
                        descriptionTextView = view.findViewById(R.id.descrizione_textview),
                        divider = view.findViewById(R.id.divider)
                ).also {
                    view.tag = it
                }
            } else
                view.tag as UgrViewHolder

            // The list is built only from UgrItem instances, so getItem returns non-null for every
            // valid position.
            getItem(position)!!.let { item ->
                viewHolder.ugrTextView.text = item.ugr
                viewHolder.descriptionTextView.setText(item.description)
                // Called on every bind with the current position, so a recycled view that last
                // showed a header, or last showed a plain row, is styled for the row it shows now.
                applyHeaderStyle(
                        position, view!!,
                        viewHolder.ugrTextView,
                        viewHolder.descriptionTextView
                )
            }

            // Divider styling also depends only on position and runs on every bind for the same
            // reason.
            applyDividerStyle(position, viewHolder.divider)
            return view!!
        }
    }

    // ViewHolder classes
    class UgrViewHolder(
            val ugrTextView: TextView,
            val descriptionTextView: TextView,
            val divider: View
    )

}
