/*
 * Builds a two-tab container on GeneralFragmentTab. Tab 0 holds FragmentNuovaEtichettaEnergetica
 * under the nuova_etichetta title, and tab 1 holds FragmentVecchiaEtichettaEnergetica under
 * vecchia_etichetta.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import androidx.fragment.app.Fragment
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentTab
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentTabNuovaEtichettaEnergetica : GeneralFragmentTab() {

    /**
     * getTabCount, getFragment and getTabTitle must stay in step. Any position outside 0..1 throws
     * IllegalArgumentException, so raising the count alone would break tab creation.
     */
    override fun getTabCount(): Int = 2

    override fun getFragment(position: Int): Fragment =
            when (position) {
                0 -> createTabFragment(FragmentNuovaEtichettaEnergetica::class.java)
                1 -> createTabFragment(FragmentVecchiaEtichettaEnergetica::class.java)
                else -> throw IllegalArgumentException("Posizione tab non gestita: $position")
            }

    override fun getTabTitle(pos: Int): String =
            when (pos) {
                0 -> getString(R.string.nuova_etichetta)
                1 -> getString(R.string.vecchia_etichetta)
                else -> throw IllegalArgumentException("Posizione tab non gestita: $pos")
            }

}
