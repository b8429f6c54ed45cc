/*
 * Builds a table of LED types from LightingTables. It starts with a header row of column titles,
 * then has one row per type with a colour swatch, name, wavelength or colour temperature, voltage
 * and viewing angle. The rows are LedColorItem objects shown by LedColorAdapter, which calls the
 * header and divider styling of its base DividerArrayAdapter. When shouldHideFavorite is set, the
 * value columns of every type after the first two are masked, and the billing activity opens after
 * the view is created.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import app.lighting.LightingTables
import app.purchase.DividerArrayAdapter
import app.purchase.ListItem
import app.util.NumberUtils

import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentCaratteristicheTipicheLed : GeneralFragmentCalcolo() {
    /**
     * One table row; hidden masks the three value columns, and isHeader is passed to ListItem for
     * the header row.
     */
    class LedColorItem(
        val color: Int,
        val name: String,
        val wavelengthNm: String,
        val tension: String,
        val angle: String,
        val hidden: Boolean,
        isHeader: Boolean
    ) : ListItem(isHeader)

    class LedColorAdapter(context: Context, items: List<LedColorItem>) :
        DividerArrayAdapter<LedColorItem>(context, items) {
        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup,
        ): View {
            val viewHolder: LedViewHolder
            val view: View

            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(
                    R.layout.riga_colori_led,
                    parent,
                    false
                )

                val colorView = view.findViewById<View>(R.id.colore_view)
                val nameView = view.findViewById<TextView>(R.id.nome_textview)
                val wavelengthView = view.findViewById<TextView>(R.id.lunghezza_onda_textview)
                val tensionView = view.findViewById<TextView>(R.id.tensione_textview)
                val angleView = view.findViewById<TextView>(R.id.angolo_textview)
                val dividerView = view.findViewById<View>(R.id.divider)

                viewHolder = LedViewHolder(colorView, nameView, wavelengthView, tensionView, angleView, dividerView)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = convertView.tag as LedViewHolder
            }

            val colorItem = getItem(position)!!
            viewHolder.colorView.setBackgroundColor(colorItem.color)
            viewHolder.nameView.text = colorItem.name
            // Masked rows keep their colour and name but show "***" in the wavelength, voltage and
            // angle cells.
            viewHolder.wavelengthView.text = if (colorItem.hidden) "***" else colorItem.wavelengthNm
            viewHolder.tensionView.text = if (colorItem.hidden) "***" else colorItem.tension
            viewHolder.angleView.text = if (!colorItem.hidden) colorItem.angle else "***"

            applyHeaderStyle(position, view, viewHolder.nameView, viewHolder.wavelengthView, viewHolder.tensionView, viewHolder.angleView)
            applyDividerStyle(position, viewHolder.dividerView)
            return view
        }
    }

    class LedViewHolder(
        val colorView: View,
        val nameView: TextView,
        val wavelengthView: TextView,
        val tensionView: TextView,
        val angleView: TextView,
        val dividerView: View,
    )

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        hideActionBarShadow()
        val listView = ListView(requireContext()).apply {
            // The list draws no separators of its own; each row has its own divider view, which is
            // passed to applyDividerStyle.
            divider = null
            dividerHeight = 0
            setSelector(android.R.color.transparent)
        }

        /**
         * The header is item 0, so LED type i sits at list position i + 1.
         */
        val items = mutableListOf<LedColorItem>()
        items.add(LedColorItem(
            Color.TRANSPARENT,
            getString(R.string.nome_colore),
            getString(R.string.lunghezza_onda),
            getString(R.string.tensione2),
            getString(R.string.angolo_visualizzazione),
            false,
            true
        ))

        val colors = LightingTables.ledTypeValues()
        for (i in colors.indices) {
            // Color.parseColor throws IllegalArgumentException if colorHex gives a string it
            // cannot parse. A value below 2000 gets a space and the wavelength unit; from 2000 up
            // it gets the kelvin unit with no space, so 450 becomes "450 " plus the wavelength
            // unit and 6500 becomes "6500" plus the kelvin unit. mountingRatio is printed with at
            // most one fraction digit before the volt unit. With shouldHideFavorite set, only
            // indices 0 and 1 stay unmasked.
            val item = LedColorItem(
                Color.parseColor(LightingTables.colorHex(colors[i])),
                LightingTables.ledTypeName(colors[i]),
                // Values from 2000 up are colour temperatures in kelvin
                if (LightingTables.peakWavelengthNm(colors[i]) < 2000) {
                    LightingTables.peakWavelengthNm(colors[i]).toString() + " " + getString(R.string.unit_wavelength)
                } else {
                    LightingTables.peakWavelengthNm(colors[i]).toString() + getString(R.string.unit_kelvin)
                },
                "${NumberUtils.formatWithMaxFraction(LightingTables.mountingRatio(colors[i]).toDouble(), 1)} ${getString(R.string.unit_volt)}",
                "${LightingTables.ledBeamAngle(colors[i])}°",
                shouldHideFavorite && i >= 2,
                false
            )
            items.add(item)
        }

        listView.adapter = LedColorAdapter(listView.context, items)
        return listView
    }

    /**
     * Like the lamp base screen, the limited mode opens the billing activity once the table is
     * shown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (shouldHideFavorite) {
            openBillingActivity()
        }
    }
}
