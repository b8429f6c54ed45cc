/*
 * Shows a table of indoor lighting values (Em in lux, UGR, Ra) for one RoomPresets area, chosen by
 * the INDICE_AREA argument. onViewCreated loads the presets, copies the area's items into zones,
 * styles a bold header row and binds ZoneAdapter to the list. Only the last area shows the add
 * button and, while it has zones, the removal menu that lists them in a dialog. The menu callbacks
 * read zones, which is lateinit and only assigned in onViewCreated. When RETURN_RESULT is set,
 * taps on rows go to FragmentItemClickListener.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.lighting2.RoomPresets
import app.ui.CalculatorClickListener
import app.util.htmlToSpanned
import app.util.setElevation
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dialogs.DialogClickHandler
import fragment.listeners.FragmentItemClickListener
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragment
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentZoneIlluminazioneInterni : GeneralFragment() {

    /**
     * This is a mutable copy of the preset items. The same list object is handed to ZoneAdapter,
     * so the list and the adapter share one data source.
     */
    lateinit var zones: MutableList<RoomPresets.LightingItem>
    // Adding and removing zones is only offered for the last area
    var isLastArea: Boolean = false

    /**
     * The HTML tags render the subscript smaller. These labels are used only for the header cells.
     */
    val luxLabel: Spanned = htmlToSpanned("E<sub><small><small>m</small></small></sub> (lx)")
    val ugrLabel: Spanned = htmlToSpanned("UGR<sub><small><small>L</small></small></sub>")
    val raLabel: Spanned = htmlToSpanned("R<sub><small><small>a</small></small></sub>")

    @JvmField var adapter: ZoneAdapter? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Menu.removeItem does nothing if the search item is absent.
        menu.removeItem(R.id.cerca_elemento)
        inflater.inflate(R.menu.menu_screenshot_stampa, menu)

        if (isLastArea) {
            // The removal entry appears only when the last area has at least one zone to remove.
            if (zones.isNotEmpty())
                inflater.inflate(R.menu.lux_personalizzati_menu, menu)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_zone_illuminazione_interni,
                                container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_cancella_lux) {
            if (zones.isEmpty())
                return true

            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.rimuovi)
                // Each entry reads "name:  lux,  ugr,  ra". Entries are built in zones order, so
                // the index that DialogClickHandler receives matches the same position in zones.
                setItems(zones.map {
                        "%s:  %s,  %s,  %s".format(
                            it.getName(requireContext()),
                            it.luxText,
                            it.formatNumber(it.glareRating),
                            it.formatNumber(it.colorRendering))
                    }.toTypedArray(),
                    DialogClickHandler(this@FragmentZoneIlluminazioneInterni))
            }.create().show()

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getInt returns 0 when the argument is missing. An index outside 0..size-1 makes
        // areas[indiceArea] throw. For example, with 5 areas an index of 4 sets isLastArea to
        // true.
        val areas = RoomPresets().getPresets(requireContext())
        val indiceArea = requireArguments().getInt("INDICE_AREA")
        isLastArea = indiceArea == areas.size - 1
        val area = areas[indiceArea]
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(area.nameRes)
        zones = area.items.toMutableList()

        // bringToFront keeps the button drawn above the list that shares its parent.
        requireView().findViewById<FloatingActionButton>(R.id.fab_aggiungi).bringToFront()
        requireView().findViewById<FloatingActionButton>(R.id.fab_aggiungi)
            .setOnClickListener(CalculatorClickListener(this))

        if (isLastArea)
            requireView().findViewById<FloatingActionButton>(R.id.fab_aggiungi).show()
        else
            requireView().findViewById<FloatingActionButton>(R.id.fab_aggiungi).hide()

        requireView().findViewById<LinearLayout>(R.id.riga_intestazione_zona)
            .setBackgroundResource(R.drawable.riga_intestazione_tabella)
        // The header gets its own elevation and the action bar shadow is hidden, so only one
        // shadow separates the bar from the table.
        requireView().findViewById<View>(R.id.riga_intestazione_zona).setElevation(6f)

        hideActionBarShadow()

        // The header row reuses the same view ids as the list rows. Looking them up inside
        // riga_intestazione_zona avoids matching a row's views instead.
        requireView().findViewById<LinearLayout>(R.id.riga_intestazione_zona)
                     .findViewById<TextView>(R.id.descrizione_textview).apply {
            setText(R.string.tipo_interno_uso_attivita)
            setTypeface(null, Typeface.BOLD)
        }

        requireView().findViewById<LinearLayout>(R.id.riga_intestazione_zona)
                     .findViewById<TextView>(R.id.lux_textview).apply {
            text = luxLabel
            setTypeface(null, Typeface.BOLD)
        }

        requireView().findViewById<LinearLayout>(R.id.riga_intestazione_zona)
                     .findViewById<TextView>(R.id.ugr_textview).apply {
            text = ugrLabel
            setTypeface(null, Typeface.BOLD)
        }

        requireView().findViewById<LinearLayout>(R.id.riga_intestazione_zona)
                     .findViewById<TextView>(R.id.ra_textview).apply {
            text = raLabel
            setTypeface(null, Typeface.BOLD)
        }

        adapter = ZoneAdapter(requireContext(), zones)
        requireView().findViewById<ListView>(R.id.listview).adapter = adapter

        // getBoolean defaults to false, so without the argument rows are display-only and get a
        // transparent selector.
        if (requireArguments().getBoolean("RETURN_RESULT")) {
            requireView().findViewById<ListView>(R.id.listview).apply {
                onItemClickListener = FragmentItemClickListener(this@FragmentZoneIlluminazioneInterni)
            }
        } else {
            requireView().findViewById<ListView>(R.id.listview).setSelector(android.R.color.transparent)
        }
    }

    class ZoneAdapter(
        context: Context,
        @JvmField var zones: List<RoomPresets.LightingItem>
    ) : ArrayAdapter<RoomPresets.LightingItem>(context, R.layout.riga_zone_illuminazione_interni,
                                               zones) {

        /**
         * The count and the items are read from the zones field rather than ArrayAdapter's own
         * storage. Assigning a new list to zones therefore changes what is shown once the list
         * redraws.
         */
        override fun getCount(): Int {
            return zones.size
        }

        override fun getItem(position: Int): RoomPresets.LightingItem {
            return zones[position]
        }

        override fun getItemId(position: Int): Long {
            // Row ids are just positions, so they change when earlier zones are removed.
            return position.toLong()
        }

        override fun getView(position: Int, inputView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ZoneViewHolder

            // This uses the same inflate-once, tag-cached holder pattern as the rows above. Every
            // field is rewritten below so that a recycled row shows no stale text.
            if (inputView == null) {
                view = LayoutInflater.from(context)
                    .inflate(R.layout.riga_zone_illuminazione_interni, parent, false)

                holder = ZoneViewHolder(
                    view.findViewById(R.id.descrizione_textview),
                    view.findViewById(R.id.lux_textview),
                    view.findViewById(R.id.ugr_textview),
                    view.findViewById(R.id.ra_textview)
                )

                view.tag = holder
            } else {
                view = inputView
                holder = view.tag as ZoneViewHolder
            }

            val zone = zones[position]

            holder.descriptionTextView.text = zone.getName(context)
            holder.luxTextView.text = zone.luxText
            // glareRating and colorRendering both go through the zone's own formatNumber, which is
            // also used to build the removal dialog text.
            holder.ugrTextView.text = zone.formatNumber(zone.glareRating)
            holder.raTextView.text = zone.formatNumber(zone.colorRendering)

            return view
        }

    }

    class ZoneViewHolder(
            val descriptionTextView: TextView,
            val luxTextView: TextView,
            val ugrTextView: TextView,
            val raTextView: TextView
    )
}
