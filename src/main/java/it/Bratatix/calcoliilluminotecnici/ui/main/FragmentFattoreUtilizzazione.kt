/*
 * Lists every LightingConstants.Luminaire in a code-built ListView, one row per luminaire with its
 * photometric curve, fixture image and name. The room index and the ceiling and wall reflection
 * indexes come in through the arguments Bundle written by newInstance and read back in
 * onViewCreated. When the room index is nonzero, each row also shows the two reflection labels and
 * that luminaire's utilization factor. Rows reuse views through ViewHolder objects stored in each
 * view's tag.
 */
package it.Bratatix.calcoliilluminotecnici.ui.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.lighting2.LightingConstants
import app.market.ColorChannel
import fragment.listeners.FragmentItemClickListener
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragment
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentFattoreUtilizzazione : GeneralFragment() {

    lateinit var listView: ListView

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Adds the entries of menu_screenshot_stampa on top of whatever the superclass has already
        // put in the menu.
        inflater.inflate(R.menu.menu_screenshot_stampa, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Built in code with no layout file; the field keeps it so onViewCreated can style it and
        // give it an adapter.
        listView = ListView(requireContext())
        return listView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val titolo = ColorChannel.localizedTitle(requireContext(), R.string.fattore_utilizzazione)
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(titolo)

        // requireArguments throws if the fragment was made without arguments, so it has to be
        // built through newInstance; a missing key reads as 0, which hides the data line.
        val indiceLocale = requireArguments().getDouble(INDICE_LOCALE)
        val indiceRiflessioneSoffitto = requireArguments().getInt(INDICE_RIFLESSIONE_SOFFITTO)
        val indiceRiflessionePareti = requireArguments().getInt(INDICE_RIFLESSIONE_PARETI)

        ColorChannel.applyListStyle(listView)
        // The adapter takes the three values once, so every row uses the same room and reflection
        // settings.
        listView.adapter = UtilizationFactorAdapter(listView.context, indiceLocale, indiceRiflessioneSoffitto, indiceRiflessionePareti)
        listView.onItemClickListener = FragmentItemClickListener(this)

    }

    /**
     * Its items are Luminaire.values() in enum order, so each row position is the enum ordinal.
     */
    class UtilizationFactorAdapter(
            context: Context,
            val roomIndex: Double,
            val ceilingReflectionIndex: Int,
            val wallReflectionIndex: Int
    ) : ArrayAdapter<LightingConstants.Luminaire>(context, RES_ID_LAYOUT,
            LightingConstants.Luminaire.values()) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ViewHolder
            // A fresh row is inflated and its four child views are looked up once and stored in
            // the tag; a recycled row takes its holder back from the tag.
            if (convertView == null) {
                view = LayoutInflater.from(context)
                        .inflate(RES_ID_LAYOUT, parent, false)

                holder = ViewHolder(
                        view.findViewById(R.id.curva_imageview),
                        view.findViewById(R.id.apparecchio_imageview),
                        view.findViewById(R.id.titolo_textview),
                        view.findViewById(R.id.dati_textview)
                )
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }

            // The non-null assertion holds for every position the ListView asks for, since the
            // item array is fixed.
            val item = getItem(position)!!
            holder.titleView.setText(item.nameRes)
            holder.curveImage.setImageResource(item.photometricImageRes)
            holder.fixtureImage.setImageResource(item.imageRes)

            // The data line is shown only once a room index has been given
            if (roomIndex != 0.0) {
                // The reflection indexes are used directly as array positions, so a value outside
                // percentLabelsHigh or percentLabelsLow throws ArrayIndexOutOfBoundsException; the
                // six entries form three label-value pairs.
                val data = arrayOf(context.getString(R.string.rifl_soffitto),
                        LightingConstants.percentLabelsHigh[ceilingReflectionIndex],
                        context.getString(R.string.rifl_pareti),
                        LightingConstants.percentLabelsLow[wallReflectionIndex],
                        context.getString(R.string.fattore_utilizzazione),
                        item.utilization(roomIndex, ceilingReflectionIndex, wallReflectionIndex)
                )
                // Produces three lines, each a label followed by its value; the utilization value
                // is rendered through %s, meaning its toString form.
                val dataDescription = String.format("%s %s\n%s %s\n%s %s", *data)
                holder.dataView.text = dataDescription
            }

            return view
        }

        companion object {
            private const val RES_ID_LAYOUT = R.layout.riga_coeff_utilizzazione
        }
    }

    /**
     * Holds the four row views so getView does not search the view tree each time a row is
     * recycled.
     */
    class ViewHolder(
            val curveImage: ImageView,
            val fixtureImage: ImageView,
            val titleView: TextView,
            val dataView: TextView
    )

    companion object {
        /**
         * Private keys, written only by newInstance and read back in onViewCreated, so the two
         * sides always match.
         */
        private const val INDICE_LOCALE = "INDICE_LOCALE"
        private const val INDICE_RIFLESSIONE_SOFFITTO = "INDICE_RIFLESSIONE_SOFFITTO"
        private const val INDICE_RIFLESSIONE_PARETI = "INDICE_RIFLESSIONE_PARETI"

        /**
         * Packs the room index as a Double and both reflection indexes as Ints, matching the
         * getDouble and getInt calls that read them back.
         */
        fun newInstance(indiceLocale: Double, indiceRiflessioneSoffitto: Int, indiceRiflessionePareti: Int) =
            FragmentFattoreUtilizzazione().apply {
                arguments = bundleOf(
                        INDICE_LOCALE to indiceLocale,
                        INDICE_RIFLESSIONE_SOFFITTO to indiceRiflessioneSoffitto,
                        INDICE_RIFLESSIONE_PARETI to indiceRiflessionePareti
                )
            }
    }
}
