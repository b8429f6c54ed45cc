/*
 * Shows the catalog's sections as tabs over a pager. onViewCreated builds the pager adapter, links
 * the TabLayout to the pager and gives each tab its section's icon. onStart can jump once to the
 * "preferiti" tab when the "mostra_preferiti_all_avvio" preference is on. onCreate registers a
 * listener with the child fragment manager for results under "REQUEST_KEY_SHOW_TAB_BAR".
 */
package it.Bratatix.calcoliilluminotecnici.ui.various

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.catalog.SheetCatalog
import app.catalog.SheetPagerAdapter
import com.google.android.material.tabs.TabLayout
import app.dispatch2.CallbackDispatcher
import it.Bratatix.schedecalcolix.FixedViewPager
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import app.scheda.Scheda

class FragmentPagerCalcoli : GeneralFragment() {

    val schede: List<Scheda> = SheetCatalog().getSchede()
    lateinit var pagerAdapter: SheetPagerAdapter
    /**
     * Limits the jump to favourites to the first onStart of this instance, so coming back from
     * another screen keeps the tab the user picked.
     */
    var initialized = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so results are delivered only while it
        // is started.
        childFragmentManager.setFragmentResultListener(
            "REQUEST_KEY_SHOW_TAB_BAR",
            this, CallbackDispatcher(this)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pager_calcoli, container, false)
    }

    override fun onStart() {
        super.onStart()
        if (!initialized) {
            if (preferences.getBoolean("mostra_preferiti_all_avvio", false)) {
                val tabLayout = requireView().findViewById<TabLayout>(R.id.tab_layout)
                // Without a section with id "preferiti" the index is -1, getTabAt gives null and
                // the current tab stays.
                val index = pagerAdapter.schede.indexOfFirst { it.id == "preferiti" }
                tabLayout.getTabAt(index)?.select()
            }
            initialized = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned here, before onStart reads pagerAdapter.schede.
        pagerAdapter = SheetPagerAdapter(requireContext(), schede, childFragmentManager)
        requireView().findViewById<FixedViewPager>(R.id.pager).adapter = pagerAdapter
        requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(requireView().findViewById(R.id.pager))

        // setupWithViewPager makes one tab per page, so tab i takes the icon of schede[i].
        repeat(schede.size) { i ->
            requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)?.setIcon(schede[i].iconResId)
        }
    }

    companion object

}
