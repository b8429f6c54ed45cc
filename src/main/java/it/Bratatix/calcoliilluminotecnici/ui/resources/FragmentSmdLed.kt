/*
 * Shows a reference table of LED chips in a GridView, one card per LedChip value. onViewCreated
 * picks the column count from the device and orientation, then attaches SmdLedAdapter. The adapter
 * turns each chip into six formatted lines: name, dimensions, computed surface, power, flux and
 * efficacy. ViewHolder keeps the row's TextViews in the view tag, so recycled rows skip
 * findViewById. buildPrintAdapter passes the same grid to BitmapPrintAdapter and sets the print
 * name from the string of element.titleResId.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.TextView
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import app.lighting2.LedChip
import print.BitmapPrintAdapter
import app.util.NumberUtils
import app.util.ScreenUtils
import app.util.formatWithColon

class FragmentSmdLed : GeneralFragmentCalcolo() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_smd_led, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<GridView>(R.id.gridview).run {
            val isTabletLandscape = requireContext().run {
                // Both checks must hold, so a phone in landscape or a tablet in portrait still
                // gets one column.
                ScreenUtils.isTablet(this) && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            }

            val numColumns = if (isTabletLandscape) 2 else 1
            setNumColumns(numColumns)
        }

        // The grid is looked up a second time, and the adapter is attached only after the column
        // count is set.
        view.findViewById<GridView>(R.id.gridview).run {
            adapter = SmdLedAdapter(requireContext())
        }
    }

    override fun buildPrintAdapter(): BitmapPrintAdapter =
            BitmapPrintAdapter(requireContext(), view?.findViewById<View>(R.id.gridview)).apply {
        nomeStampa = getString(element.titleResId)
    }

    private class SmdLedAdapter(
            context: Context
    ) : ArrayAdapter<LedChip>(context, R.layout.riga_smd_led, LedChip.values()) {

        private val inflater: LayoutInflater = LayoutInflater.from(context)

        @SuppressLint("SetTextI18n")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ViewHolder
            // This adapter creates every row, so a recycled convertView always carries a
            // ViewHolder in its tag and the cast cannot meet another type.
            if (convertView == null) {
                view = inflater.inflate(R.layout.riga_smd_led, parent, false)
                holder = ViewHolder(view.findViewById(R.id.nomeTextView),
                        view.findViewById(R.id.dimensioniTextView), view.findViewById(R.id.superficieTextView),
                        view.findViewById(R.id.potenzaTextView), view.findViewById(R.id.flusso_textview),
                        view.findViewById(R.id.effLuminosaTextView))
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }

            holder.run {
                // position always falls inside LedChip.values(), so getItem does not return null
                // here.
                val dati = getItem(position)!!
                // Every uppercase "L" anywhere in the enum name is removed, not just a leading
                // one.
                nameView.text = dati.name
                        .replace("L", "")
                dimensionsView.text = String.format("%s %s x %s %s",
                        formatWithColon(R.string.dimensioni, context),
                        dati.width, dati.length,
                        context.getString(R.string.unit_millimeter))
                // Surface in mm² is width times length, e.g. 2.8 × 3.5 = 9.8, printed with at most
                // two decimals.
                val superficie = dati.width * dati.length
                surfaceView.text = String.format("%s %s %s",
                        formatWithColon(R.string.superficie, context),
                        NumberUtils.formatWithMaxFraction(superficie.toDouble(), 2),
                        context.getString(R.string.unit_millimeter2))
                // Power and efficacy use their label strings as they are, while the other lines
                // add a colon through formatWithColon.
                powerView.text = String.format("%s %s %s",
                        context.getString(R.string.potenza_con_2punti),
                        dati.power,
                        context.getString(R.string.unit_watt))
                fluxView.text = String.format("%s %s %s",
                        formatWithColon(R.string.flusso_luminoso, context),
                        dati.lumenRange,
                        context.getString(R.string.unit_lumen))
                efficacyView.text = String.format("%s %s %s",
                        context.getString(R.string.efficienza_luminosa),
                        dati.efficacyRange,
                        context.getString(R.string.unit_luminous_efficacy))
            }

            return view
        }
    }

    /**
     * Holds the six TextViews of one riga_smd_led row and is stored as that row's tag.
     */
    private class ViewHolder(
            val nameView: TextView,
            val dimensionsView: TextView,
            val surfaceView: TextView,
            val powerView: TextView,
            val fluxView: TextView,
            val efficacyView: TextView
    )
}
