/*
 * Shows a ListView table of fluorescent tubes: a header and one row per linear tube, a header and
 * one row per circular tube, then two wiring diagrams. onCreateView flattens all of this into one
 * list of ListItem objects. ListAdapter maps each item class to one of three view types, inflates
 * the matching layout, and caches a view holder in the row's tag. When shouldHideFavorite is true,
 * tubes from the fourth onward in each group show "***", both diagrams show a placeholder image,
 * and onViewCreated opens the billing activity.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.lighting2.LampCatalog.CircularFluorescentTube
import app.lighting2.LampCatalog.LinearFluorescentTube
import app.lighting2.LampCatalog.TubeSpec
import app.util.setElevation
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentTubiFluorescenti : GeneralFragmentCalcolo() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val listView = ListView(requireContext()).apply {
            // A transparent selector means pressing a row draws no highlight, since rows here are
            // only read.
            setSelector(android.R.color.transparent)
            // Remove the divider
            divider = null
            dividerHeight = 0
        }

        // The order of add calls is the on-screen order; the adapter uses no other sorting or
        // grouping.
        val lista = mutableListOf<ListItem>().apply {
            add(ListItemHeader(R.string.tubo_lineare))
            val lineareValues = LinearFluorescentTube.values()
            lineareValues.forEachIndexed { index, tubo ->
                // Hide all but the first three
                val hideResults = shouldHideFavorite && index >= 3
                add(ListItemDatiTubo(tubo, hideResults))
            }

            add(ListItemHeader(R.string.tubo_circolare))
            val circolareValues = CircularFluorescentTube.values()
            circolareValues.forEachIndexed { index, tubo ->
                // Hide all but the first three
                val hideResults = shouldHideFavorite && index >= 3
                add(ListItemDatiTubo(tubo, hideResults))
            }

            // The diagrams are locked by the flag alone, not by position.
            add(ListItemSchema(R.string.collegamento_singolo, R.drawable.schema_neon_singolo,
                    shouldHideFavorite))
            add(ListItemSchema(R.string.collegamento_serie, R.drawable.schema_neon_serie,
                    shouldHideFavorite))
        }

        listView.adapter = ListAdapter(listView.context, lista)
        return listView
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hideActionBarShadow()
        if (shouldHideFavorite)
            openBillingActivity()
    }


    /**
     * Marker interface with no members; the adapter dispatches only on the concrete class of each
     * item.
     */
    interface ListItem
    class ListItemHeader(val titleResId: Int) : ListItem
    class ListItemDatiTubo(val tubo: TubeSpec, val locked: Boolean) : ListItem
    class ListItemSchema(val titleResId: Int, val drawableResId: Int, val locked: Boolean)
        : ListItem

    /**
     * Resource id 0 is never inflated, because getView is overridden and inflates its own layout
     * per view type.
     */
    class ListAdapter(context: Context, lista: List<ListItem>) :
            ArrayAdapter<ListItem>(context, 0, lista) {

        /**
         * This must equal the number of distinct values from getItemViewType (0, 1, 2), because
         * ListView keeps a separate recycle pool per type.
         */
        override fun getViewTypeCount(): Int = 3

        /**
         * Any other ListItem implementation throws, since getView has no layout for it.
         */
        override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
            is ListItemHeader -> 0
            is ListItemDatiTubo -> 1
            is ListItemSchema -> 2
            else -> throw IllegalArgumentException(
                    "Tipo item non gestito: ${item?.javaClass}")
        }

        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            // Typed Any because the three holders share no supertype; the second when picks the
            // binding by the holder's class.
            val viewHolder: Any = when (getItemViewType(position)) {
                0 -> {
                    // A null convertView means a fresh row: inflate it and store its holder in the
                    // tag. Otherwise ListView hands back a view of the same type, so its tag
                    // already holds the right holder.
                    if (view == null) {
                        view = inflater.inflate(R.layout.riga_header_tubi_fluorescenti,
                                parent, false)
                        HeaderViewHolder(
                                root = view.findViewById(R.id.root_layout),
                                titleTextView = view.findViewById(R.id.titolo_textview)
                        ).also {
                            view.tag = it
                        }
                    } else
                        view.tag
                }

                1 -> {
                    if (view == null) {
                        view = inflater.inflate(R.layout.riga_tubi_fluorescenti,
                                parent, false)
                        DatiTuboViewHolder(
                                typeTextView = view.findViewById(R.id.tipo_textview),
                                diameterTextView = view.findViewById(R.id.diametro_textview),
                                lengthTextView = view.findViewById(R.id.lunghezza_textview),
                                powerTextView = view.findViewById(R.id.potenza_textview)
                        ).also {
                            view.tag = it
                        }
                    } else
                        view.tag
                }

                2 -> {
                    if (view == null) {
                        view = inflater.inflate(R.layout.riga_schema_tubi_fluorescenti,
                                parent, false)
                        SchemaViewHolder(
                                titleTextView = view.findViewById(R.id.titolo_textview),
                                schemaImageView = view.findViewById(R.id.schema_imageview)
                        ).also {
                            view.tag = it
                        }
                    } else
                        view.tag
                }

                else -> throw IllegalArgumentException("Tipo item non gestito")
            }

            when (viewHolder) {
                is HeaderViewHolder -> {
                    // The cast holds because view type 0 is returned only for ListItemHeader; the
                    // same applies to types 1 and 2 below.
                    val header = getItem(position) as ListItemHeader
                    viewHolder.titleTextView.setText(header.titleResId)
                    viewHolder.root.setElevation(6f)
                }

                is DatiTuboViewHolder -> {
                    val tubo = getItem(position) as ListItemDatiTubo
                    val spec = tubo.tubo

                    // The series name stays visible when locked; only the measurements are masked.
                    viewHolder.typeTextView.text = spec.seriesName
                    // Hide if locked
                    if (tubo.locked) {
                        viewHolder.diameterTextView.text = "***"
                        viewHolder.lengthTextView.text = "***"
                        viewHolder.powerTextView.text = "***"
                    } else {
                        // Two lines per cell: the metric value and unit, then the inch value and
                        // unit. Both come from the spec as given, with no conversion here.
                        viewHolder.diameterTextView.text = "%s %s\n%s %s".format(
                                spec.diameterMm, context.getString(R.string.unit_millimeter),
                                spec.diameterInches, context.getString(R.string.unit_inch)
                        )
                        viewHolder.lengthTextView.text = "%s %s\n%s %s".format(
                                spec.lengthCm, context.getString(R.string.unit_centimeter),
                                spec.lengthInches, context.getString(R.string.unit_inch)
                        )
                        viewHolder.powerTextView.text = "%s %s".format(
                                spec.wattage, context.getString(R.string.unit_watt)
                        )
                    }
                }

                is SchemaViewHolder -> {
                    val schema = getItem(position) as ListItemSchema
                    viewHolder.titleTextView.setText(schema.titleResId)
                    // A locked diagram keeps its title but shows the lamp_null image in place of
                    // the wiring drawing.
                    if (schema.locked)
                        viewHolder.schemaImageView.setImageResource(R.drawable.lamp_null)
                    else
                        viewHolder.schemaImageView.setImageResource(schema.drawableResId)
                }
            }

            // view is non-null here: it is either the recycled convertView or the one inflated
            // above, and any other type has already thrown.
            return view!!
        }
    }

    // ViewHolder classes
    class HeaderViewHolder(
            val root: View,
            val titleTextView: TextView
    )

    /**
     * Holds the four text views of a tube row, so findViewById runs once per inflated row rather
     * than on every bind.
     */
    class DatiTuboViewHolder(
            val typeTextView: TextView,
            val diameterTextView: TextView,
            val lengthTextView: TextView,
            val powerTextView: TextView
    )

    class SchemaViewHolder(
            val titleTextView: TextView,
            val schemaImageView: ImageView
    )

    companion object
}
