/*
 * Lists capacitor values by lamp power for five lamp families in one ListView. Each family opens
 * with a title row. onCreateView builds a flat list of ListItemTitle and ListItemRifasamento
 * objects whose insertion order is the display order. RifasamentoAdapter maps them to two view
 * types, each with its own layout and holder. The view type decides which layout is inflated and
 * which holder the row tag carries, so a recycled view only returns for rows of its own type. A
 * data row shows the PowerOption label in watts, plus altCode in volts when one is present. It
 * also shows the loss value followed by the microfarad unit.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import app.lighting2.FluorescentPower
import app.lighting2.HighPressureSodiumPower
import app.lighting2.LowPressureSodiumPower
import app.lighting2.MercuryVaporPower
import app.lighting2.MetalHalidePower
import app.lighting2.PowerOption
import app.purchase.DividerArrayAdapter
import app.purchase.ListItem
import app.util.NumberUtils

class FragmentTabelleRifasamento : GeneralFragmentCalcolo() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        hideActionBarShadow()
        return ListView(context).apply {
            divider = null
            dividerHeight = 0
            setSelector(android.R.color.transparent)

            // Inside apply, context is the ListView's own context, while getString resolves to the
            // fragment. Each title is followed by its family's enum values in declaration order.
            adapter = RifasamentoAdapter(context, ArrayList<ListItem>().apply {
                add(ListItemTitle(getString(R.string.tubo_fluorescente)))
                addAll(FluorescentPower.values().map {
                    ListItemRifasamento(it)
                })

                add(ListItemTitle(getString(R.string.vap_mercurio)))
                addAll(MercuryVaporPower.values().map {
                    ListItemRifasamento(it)
                })

                add(ListItemTitle(getString(R.string.sodio_alta_press)))
                addAll(HighPressureSodiumPower.values().map {
                    ListItemRifasamento(it)
                })

                add(ListItemTitle(getString(R.string.sodio_bassa_press)))
                addAll(LowPressureSodiumPower.values().map {
                    ListItemRifasamento(it)
                })

                add(ListItemTitle(getString(R.string.al_metallici)))
                addAll(MetalHalidePower.values().map {
                    ListItemRifasamento(it)
                })
            })
        }
    }

    /**
     * Wraps one PowerOption, and false marks it as a non-header row.
     */
    private class ListItemRifasamento(
            val rigaDatiRifasamento: PowerOption
    ) : ListItem(false)

    /**
     * true marks the title as a header for DividerArrayAdapter's styling.
     */
    private class ListItemTitle(
            val title: String?
    ) : ListItem(true)

    private class TitleViewHolder(
            val titleView: TextView
    )

    private class RifasamentoViewHolder(
            val potenzaView: TextView,
            val condensatoreView: TextView,
            val dividerView: View
    )

    private class RifasamentoAdapter(
            context: Context,
            list: List<ListItem>
    ) : DividerArrayAdapter<ListItem>(context, list) {

        /**
         * Two types give ListView separate recycle pools. The count must match the distinct values
         * getItemViewType returns, here 0 and 1.
         */
        override fun getViewTypeCount(): Int = 2

        override fun getItemViewType(position: Int): Int {
            // Any other ListItem subclass throws. If getItem returns null, the message shows null
            // as the class.
            val item = getItem(position)
            return when (item) {
                is ListItemTitle -> 0
                is ListItemRifasamento -> 1
                else -> throw IllegalArgumentException(
                        "Tipo item non gestito: ${item?.javaClass}")
            }
        }

        @SuppressLint("SetTextI18n")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            // Typed Any because it holds either a TitleViewHolder or a RifasamentoViewHolder,
            // depending on the view type.
            val holder: Any
            when (getItemViewType(position)) {
                0 -> {
                    if (convertView == null) {
                        view = LayoutInflater.from(context).inflate(
                                R.layout.riga_titolo_rifasamento_lampade, parent, false)
                        holder = TitleViewHolder(view.findViewById(R.id.titolo_textview))
                        view.tag = holder
                    } else {
                        view = convertView
                        // A convertView handed back for type 0 comes from the type 0 pool, so its
                        // tag is the TitleViewHolder set at inflate. The is check below also
                        // guards the cast.
                        holder = convertView.tag
                    }

                    if (holder is TitleViewHolder) {
                        val titleItem = getItem(position) as ListItemTitle
                        holder.titleView.text = titleItem.title

                        applyHeaderStyle(position, view, holder.titleView)
                    }
                }
                1 -> {
                    if (convertView == null) {
                        view = LayoutInflater.from(context).inflate(
                                R.layout.riga_rifasamento_lampade, parent, false)
                        holder = RifasamentoViewHolder(
                                view.findViewById(R.id.potenza_textview),
                                view.findViewById(R.id.condensatore_textview),
                                view.findViewById(R.id.divider))
                        view.tag = holder
                    } else {
                        view = convertView
                        holder = convertView.tag
                    }

                    if (holder is RifasamentoViewHolder) {
                        // Type 1 is only returned for ListItemRifasamento, so this cast matches
                        // getItemViewType.
                        val datiRifasamento = (getItem(position) as ListItemRifasamento).rigaDatiRifasamento
                        holder.run {
                            // With no altCode the text is "label watt". Otherwise the volt part is
                            // added in brackets with no space before the unit: label 250 and
                            // altCode 220 give "250 <watt> (220<volt>)".
                            potenzaView.text = when {
                                datiRifasamento.altCode == null -> String.format("%s %s",
                                        datiRifasamento.label,
                                        context.getString(R.string.unit_watt))
                                else -> String.format("%s %s (%s%s)",
                                        datiRifasamento.label,
                                        context.getString(R.string.unit_watt),
                                        datiRifasamento.altCode,
                                        context.getString(R.string.unit_volt))
                            }

                            condensatoreView.text = String.format("%s %s",
                                    NumberUtils.formatFull(datiRifasamento.loss),
                                    context.getString(R.string.unit_microfarad))

                            // applyHeaderStyle is also called on data rows, so the style is reset
                            // by position whenever a row is recycled.
                            applyHeaderStyle(position, view, potenzaView, condensatoreView)
                            applyDividerStyle(position, dividerView)
                        }
                    }
                }
                else -> throw IllegalArgumentException("Tipo item non gestito")
            }

            return view
        }
    }
}
