/*
 * Shows a list of lamp wiring schemes chosen by the caller through fragment arguments.
 * onViewCreated reads KEY_SCHEMI as a list of WiringScheme constant names and
 * KEY_NASCONDI_RISULTATI as a flag. When the flag is set, it opens the billing screen and the
 * adapter shows a lamp_null placeholder instead of each scheme's drawing. listView is created in
 * onCreateView and must exist before onViewCreated sets its adapter, and the options menu adds the
 * screenshot and print entries.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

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
import app.lighting2.WiringScheme
import app.market.ColorChannel
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragment
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentSchemiLampade : GeneralFragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var listView: ListView

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_screenshot_stampa, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listView = ListView(requireContext()).apply {
            ColorChannel.applyListStyle(this)
        }
        return listView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getBoolean gives false when the key is absent, while requireArguments throws if the
        // fragment has no arguments at all.
        val nascondiImmagini =
            requireArguments().getBoolean(KEY_NASCONDI_RISULTATI)
        if (nascondiImmagini) {
            openBillingActivity()
        }

        val nomiSchemi =
            requireArguments().getStringArrayList(KEY_SCHEMI)
        // Without a KEY_SCHEMI list no adapter is set and the list stays empty.
        nomiSchemi?.let {
            // valueOf throws IllegalArgumentException for any string that is not the exact name of
            // a WiringScheme constant.
            val schemi = it.map { nomeSchema -> WiringScheme.valueOf(nomeSchema) }
            listView.adapter = SchemeAdapter(requireContext(), schemi, nascondiImmagini)
        }
    }

    /**
     * nascondiImmagini is fixed for the adapter's lifetime; every row uses the same choice.
     */
    class SchemeAdapter(
        context: Context,
        schemi: List<WiringScheme>,
        val nascondiImmagini: Boolean
    ) : ArrayAdapter<WiringScheme>(
        context,
        RES_ID_LAYOUT, schemi
    ) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var v = convertView
            val viewHolder: SchemeViewHolder
            // A null convertView means a new row: inflate it and cache its views in tag; a
            // recycled row must carry the SchemeViewHolder set here.
            if (v == null) {
                val inflater = LayoutInflater.from(context)
                v = inflater.inflate(RES_ID_LAYOUT, parent, false)

                viewHolder = SchemeViewHolder(
                    v.findViewById(R.id.titolo_textview),
                    v.findViewById(R.id.schema_imageview)
                )
                v.tag = viewHolder
            } else {
                viewHolder = v.tag as SchemeViewHolder
            }

            val schema = getItem(position)!!

            // nameRes is a string resource id, so the title is always shown, even when the drawing
            // is hidden.
            viewHolder.titleTextView.setText(schema.nameRes)

            // When hidden, every row gets the same lamp_null drawable; otherwise each row shows
            // its own scheme drawing.
            val iconRes = if (nascondiImmagini) R.drawable.lamp_null else schema.drawingRes
            viewHolder.schemaImageView.setImageResource(iconRes)

            return v
        }

        companion object {
            private const val RES_ID_LAYOUT = R.layout.riga_schema_lampade
        }

    }

    class SchemeViewHolder(
        val titleTextView: TextView,
        val schemaImageView: ImageView
    )

    /**
     * Argument keys that callers must put in the fragment's arguments before onViewCreated runs.
     */
    companion object {
        const val KEY_NASCONDI_RISULTATI = "HIDE_RESULTS"
        const val KEY_SCHEMI = "SCHEME_NAMES"
    }

}
