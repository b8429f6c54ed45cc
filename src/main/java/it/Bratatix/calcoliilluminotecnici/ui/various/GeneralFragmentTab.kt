/*
 * Builds a tabbed screen. Subclasses supply the tab count, the titles and the page fragments. This
 * class inflates a layout holding a ViewPager2 and a TabLayout, links them through TabPagerAdapter
 * and TabLayoutMediator, and removes the action bar shadow when the host is not two-pane.
 * createTabFragment builds each page with the same SchedaElement, under the key
 * GeneralFragmentCalcolo reads.
 */
package it.Bratatix.calcoliilluminotecnici.ui.various

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import app.scheda.SchedaElement

import it.ettoregallina.calcoliilluminotecnici.huawei.R


abstract class GeneralFragmentTab : GeneralFragment() {

    /**
     * Restituisce il page title.
     *
     * @param position poszione del tab
     */
    abstract fun getTabTitle(position: Int): String

    /**
     * Restituisce il numero di [Fragment] che questo fragment deve mostrare.
     *
     * @return count
     */
    abstract fun getTabCount(): Int

    /**
     * Restituisce il [Fragment] del tab.
     *
     * @param position position zero-based del tab
     */
    abstract fun getFragment(position: Int): Fragment

    /**
     * Crea il fragment del tab passandogli l'elemento ricevuto negli argomenti.
     */
    fun createTabFragment(fragmentClass: Class<out Fragment>): Fragment {
        // Throws IllegalArgumentException when the arguments are missing or hold no SchedaElement
        // under the key.
        val element = arguments?.getSerializable(
            GeneralFragmentCalcolo.BUNDLE_KEY_ELEMENT
        ) as? SchedaElement ?: throw IllegalArgumentException(
            "Nessun elemento è stato passato come argomento del fragment tab"
        )

        // newInstance needs a no-argument constructor. Each page gets a new bundle that carries
        // only the element.
        return fragmentClass.newInstance().apply {
            arguments = bundleOf(GeneralFragmentCalcolo.BUNDLE_KEY_ELEMENT to element)
        }
    }


    /*
    2 - Fragment overrides
     */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hideActionBarShadow()
        val pager = view.findViewById<ViewPager2>(R.id.pager)

        pager.adapter = TabPagerAdapter(this)
        // Keeps up to two pages on each side of the current one alive, so nearby tabs are not
        // rebuilt on each swipe.
        pager.offscreenPageLimit = 2

        // Once attached, the mediator takes each tab's text from getTabTitle and keeps the
        // selected tab and the pager page in step.
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.tab_layout), pager) { tab, position ->
            tab.text = getTabTitle(position)
        }.attach()
    }

    /*
    3 - TabPagerAdapter
     */

    class TabPagerAdapter(
        val tabFragment: GeneralFragmentTab
    ) : FragmentStateAdapter(tabFragment) {

        /**
         * The subclass is asked for the count on each call, so the count must match the positions
         * getFragment accepts.
         */
        override fun getItemCount(): Int = tabFragment.getTabCount()

        override fun createFragment(position: Int): Fragment {
            // FragmentStateAdapter stores and restores the fragments it receives, so getFragment
            // should return a new instance for each position.
            return tabFragment.getFragment(position)
        }
    }

}
