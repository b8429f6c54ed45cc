/*
 * Builds a scrolling page of lamp categories, one inflated card per category, each listing its
 * lamp types with their photometric and electrical data. onCreateView only creates the ScrollView
 * and its vertical rootLayout, and onViewCreated then fills rootLayout, so the two must run in
 * that order. When shouldHideFavorite is true, every category after the first shows "***" instead
 * of values, and that same flag goes to each row's diagram button listener. After all cards are
 * added, the billing activity opens if the flag is set. formatTime formats both time rows.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.listeners.LampTypeClickListener
import app.lighting2.LampCategory
import app.util.formatWithColon
import app.util.setElevation
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentTipiLampade : GeneralFragmentCalcolo() {

    /**
     * Assigned in onCreateView and read in onViewCreated; reading it before onCreateView runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var rootLayout: LinearLayout

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // A ScrollView takes a single direct child, so every category card goes into rootLayout
        // rather than into the ScrollView itself.
        val scrollView = ScrollView(requireContext())
        rootLayout = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
        }
        scrollView.addView(rootLayout)
        return scrollView
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // withIndex numbers categories in enum declaration order, and that index alone decides
        // masking, so index 0 is always shown in full.
        for((categoryIndex, category) in LampCategory.values().withIndex()) {
            val inflater = layoutInflater
            // Passing rootLayout with attachToRoot false resolves the card's layout params against
            // the parent, while the card is added only at the end of the loop.
            val categoryLayout = inflater.inflate(R.layout.riga_categorie_lampade, rootLayout,
                    false) as LinearLayout

            // Impostazione categoria
            categoryLayout.findViewById<TextView>(R.id.categoria_textview).text =
                    formatWithColon(category.labelRes, requireContext())
            categoryLayout.setElevation(6f)

            // Creazione delle righe delle lampade
            for (lampType in category.lampTypes) {
                val rigaLampada = inflater.inflate(R.layout.riga_tipi_lampade, categoryLayout, false)

                // Example with shouldHideFavorite true: categoryIndex 0 gives false and every row
                // is shown; categoryIndex 1 gives true and every row in that category is masked.
                val hideResults = shouldHideFavorite && categoryIndex >= 1

                rigaLampada.findViewById<TextView>(R.id.tipo_lampada_textview)
                        .text = getString(lampType.nameRes)

                rigaLampada.findViewById<ImageView>(R.id.lampada_imageview)
                        .setImageResource(lampType.iconRes)

                rigaLampada.findViewById<TextView>(R.id.colore_textview).apply {
                    text = if(hideResults)
                        "%s ***".format(getString(R.string.colore))
                    else
                        "%s %s%s".format(getString(R.string.colore),
                                lampType.colorTemperature, getString(R.string.unit_kelvin))
                }

                rigaLampada.findViewById<TextView>(R.id.durata_textview).apply {
                    text = if(hideResults)
                        "%s ***".format(getString(R.string.durata))
                    else
                        "%s %s %s".format(getString(R.string.durata),
                                lampType.lifetime, getString(R.string.unit_hour))
                }

                rigaLampada.findViewById<TextView>(R.id.resa_cromatica_textview).apply {
                    text = if(hideResults)
                        "%s ***".format(getString(R.string.resa_cromatica))
                    else
                        "%s %s".format(getString(R.string.resa_cromatica), lampType.colorRendering)
                }

                rigaLampada.findViewById<TextView>(R.id.sigle_textview).apply {
                    // Null text empties the field, so a missing or hidden abbreviation shows
                    // nothing rather than empty parentheses.
                    text = if(hideResults || lampType.abbreviation == null)
                        null
                    else
                        "(${lampType.abbreviation})"
                }

                rigaLampada.findViewById<TextView>(R.id.flusso_textview).apply {
                    text = if (hideResults)
                        "${getString(R.string.flusso_luminoso)} ***"
                    else
                        "%s %s %s".format(getString(R.string.flusso_luminoso), lampType.fluxRange,
                                getString(R.string.unit_lumen))
                }

                // Both time rows go through formatTime, so a startup or restrike time of "0" reads
                // as immediate and not as zero minutes.
                rigaLampada.findViewById<TextView>(R.id.tempo_accensione_textview).text =
                        if (hideResults)
                            "${getString(R.string.tempo_accensione)} ***"
                        else
                            formatTime(R.string.tempo_accensione, lampType.startupTime)

                rigaLampada.findViewById<TextView>(R.id.tempo_riaccensione_textview).text =
                        if (hideResults)
                            "${getString(R.string.tempo_riaccensione)} ***"
                        else
                            formatTime(R.string.tempo_riaccensione, lampType.restrikeTime)

                rigaLampada.findViewById<TextView>(R.id.dimmer_textview).apply {
                    text = if (hideResults)
                        "${getString(R.string.dimmerabile)} ***"
                    else
                        "%s %s".format(getString(R.string.dimmerabile),
                                getString(lampType.dimmableRes))
                }

                rigaLampada.findViewById<TextView>(R.id.flicker_textview).apply {
                    text = if (hideResults)
                        "${getString(R.string.sfarfallio)} ***"
                    else
                        "%s %s".format(getString(R.string.sfarfallio),
                                getString(lampType.flickerRes))
                }

                rigaLampada.findViewById<TextView>(R.id.glare_textview).apply {
                    text = if (hideResults)
                        "${getString(R.string.abbagliamento)} ***"
                    else
                        "%s %s".format(getString(R.string.abbagliamento),
                                getString(lampType.glareRes))
                }

                // The button listener gets the same hideResults value as the texts above, so a
                // masked row's button is built with the locked state.
                rigaLampada.findViewById<Button>(R.id.schemaButton)
                        .setOnClickListener(LampTypeClickListener(this, lampType, hideResults))

                // A row joins its card only after all its fields are set, and the card joins
                // rootLayout only after all its rows.
                categoryLayout.addView(rigaLampada)
            }

            rootLayout.addView(categoryLayout)
        }

        hideActionBarShadow()
        // Billing opens only after the whole list is built, so the masked content already sits
        // behind it.
        if (shouldHideFavorite)
            openBillingActivity()
    }

    /**
     * The time is compared as text: only exactly "0" yields the immediate string. Any other value,
     * for example "5", gives label, "5" and the minute unit.
     */
    fun formatTime(resId: Int, time: String): String = if (time == "0")
        "%s %s".format(getString(resId), getString(R.string.immediato))
    else
        "%s %s %s".format(getString(resId), time, getString(R.string.unit_minute))

    companion object

}
