/*
 * Shows a list with one row for each LightUnit value: its symbol, its name, the quantities it
 * measures in parentheses, and an icon that is on or off depending on isSi. onCreateView builds
 * the ListView in code, styles it, and attaches UnitaMisuraAdapter. The adapter inflates each row
 * once and keeps its child views in a ViewHolder stored in the row's tag, so recycled rows skip
 * the findViewById lookups.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.market.ColorChannel
import app.lighting2.LightUnit
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentUnitaMisura : GeneralFragmentCalcolo() {

    /**
     * The data is the whole LightUnit.values() array, so rows follow enum declaration order and no
     * unit is filtered out.
     */
    class UnitaMisuraAdapter(context: Context) :
            ArrayAdapter<LightUnit?>(context, R.layout.riga_listview_unitamisura, LightUnit.values()) {

        @SuppressLint("InflateParams")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ViewHolder

            // A null convertView means there is no recycled row to reuse. The row is inflated with
            // attachToRoot false because the ListView attaches rows itself.
            if (convertView == null) {
                view = LayoutInflater.from(context)
                    .inflate(R.layout.riga_listview_unitamisura, parent, false)
                holder = ViewHolder(view.findViewById(R.id.unita_textview),
                                    view.findViewById(R.id.nome_textview),
                                    view.findViewById(R.id.grandezza_textview),
                                    view.findViewById(R.id.si_imageview))
                view.tag = holder
            } else {
                view = convertView
                // Recycled rows come from this adapter, so their tag is the ViewHolder set in the
                // branch above.
                holder = convertView.tag as ViewHolder
            }

            // The !! relies on values() never holding null, even though the adapter's type
            // parameter is nullable.
            val unit = getItem(position)!!

            holder.unitaTextView.text = unit.symbol
            holder.nomeTextView.text = ColorChannel.localizedTitle(context, unit.nameRes)
            // With two quantity resources this yields "(A, B)". An empty list still yields "()".
            holder.grandezzaTextView.text = unit.quantityResIds.joinToString(", ",
                        "(", ")") {
                ColorChannel.localizedTitle(context, it)
            }

            // The icon is set on every call so that a recycled row never keeps the previous unit's
            // SI state.
            holder.siImageView
                .setImageResource(if (unit.isSi) R.drawable.si_acceso
                                  else R.drawable.si_spento)

            return view
        }

    }

    class ViewHolder(
            val unitaTextView: TextView,
            val nomeTextView: TextView,
            val grandezzaTextView: TextView,
            val siImageView: ImageView
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return ListView(requireContext()).apply {
            ColorChannel.applyListStyle(this)
            // No item click listener is set, so the selector is made transparent to avoid showing
            // a tap highlight.
            setSelector(android.R.color.transparent)
            adapter = UnitaMisuraAdapter(context)
        }
    }
}
