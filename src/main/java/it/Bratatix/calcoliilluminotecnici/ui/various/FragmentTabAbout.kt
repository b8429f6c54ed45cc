/*
 * Maps the three about tabs by position: 0 is about, 1 is credits and 2 is translations, for both
 * the fragment and the title. Any other position throws.
 */
package it.Bratatix.calcoliilluminotecnici.ui.various

import androidx.fragment.app.Fragment
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentTabAbout : GeneralFragmentTab() {

    override fun getFragment(position: Int): Fragment = when (position) {
        0 -> FragmentAbout()
        1 -> FragmentCrediti()
        2 -> FragmentTraduzioni()
        else -> throw IllegalArgumentException("Posizione tab non valida: $position")
    }

    override fun getTabTitle(position: Int): String = when (position) {
        0 -> getString(R.string.about)
        1 -> getString(R.string.crediti)
        2 -> getString(R.string.traduzioni)
        else -> throw IllegalArgumentException("Posizione tab non valida: $position")
    }

    /**
     * Must match the three cases handled in getFragment and getTabTitle.
     */
    override fun getTabCount(): Int = 3

}
