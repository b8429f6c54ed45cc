/*
 * Shows an energy label screen: an inflated layout holds a label image and a vertical table of
 * rows built in code. onViewCreated sets the image from getLabelDrawable, then adds one bold,
 * accent-coloured header row followed by one row per entry of getEnergyClasses. Subclasses supply
 * only those two values, while addRow inflates each row and appends it to classi_layout, so it can
 * only run while the fragment's view exists.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.lighting2.EnergyClass
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

abstract class FragmentEtichettaEnergeticaBase : GeneralFragmentCalcolo() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_nuova_etichetta_energetica, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.label_imageview)
            .setImageResource(getLabelDrawable())

        // The header row goes first because addRow appends, so call order here is display order.
        addRow(getString(R.string.classe_energetica), getString(R.string.efficacia_luminosa), true)
        // Each class adds a row with its letter on the left and its efficacy range on the right;
        // an empty list leaves only the header.
        getEnergyClasses().forEach {
            addRow(it.letter, it.range, false)
        }
    }

    /**
     * Inflates one riga_classi_energetiche row, fills both cells and appends it; requireView
     * throws if called before the view is created or after it is destroyed.
     */
    fun addRow(classe: String, efficienza: String, highlight: Boolean) {
        val inflater = layoutInflater
        val parent = view?.findViewById<ViewGroup>(R.id.classi_layout)
        // The container is passed with attachToRoot false so the row gets layout params from it
        // without being attached yet; here parent may be null, unlike the requireView lookup
        // below.
        val riga = inflater.inflate(R.layout.riga_classi_energetiche, parent,
                false)
        val classeTextView = riga.findViewById<TextView>(R.id.classe_textview)
        classeTextView.text = classe
        val efficienzaEnergeticaTextView = riga.findViewById<TextView>(
                R.id.efficienza_textview)
        efficienzaEnergeticaTextView.text = efficienza
        // Both cells get the same styling; in this class only the header row asks for it.
        if(highlight) {
            arrayOf(classeTextView, efficienzaEnergeticaTextView).forEach {
                it.setTypeface(null, Typeface.BOLD)
                it.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            }
        }

        // The row is appended at the end, so rows show in the order addRow was called.
        val classiLayout = requireView().findViewById<LinearLayout>(R.id.classi_layout)
        classiLayout.addView(riga)
    }

    /**
     * Table rows, in display order.
     */
    abstract fun getEnergyClasses(): List<EnergyClass>

    /**
     * Drawable shown in label_imageview above the table.
     */
    @DrawableRes
    abstract fun getLabelDrawable(): Int

}
