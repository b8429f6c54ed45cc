/*
 * Shows the calculator elements of one section, picked by the "TAB_POSITION" argument, as a list
 * that can be reordered by dragging, and opens a tapped element in the activity's detail pane or
 * in ActivityDetail. onAttach creates the order store and adapter. onViewCreated wires the
 * RecyclerView, the drag helper and the button. onStart loads the section with its saved order,
 * sets up the favourites button and empty view, and restores the selection. onStop saves the order
 * if it changed. Opening an element may also show an interstitial to users who are not subscribed,
 * limited by each ad loader's own timer.
 */
package it.Bratatix.calcoliilluminotecnici.ui.various

import app.topic.GoogleAdsLoader
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.FormulaItem
import app.catalog.SheetCatalog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.dispatch2.CallbackDispatcher
import app.huawei.InterstitialAdManager
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityDetail
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityMain
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityModificaPreferiti
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import app.scheda.DragDropCallback
import app.scheda.Scheda
import app.scheda.SchedaAdapter
import app.scheda.SchedaElement
import app.scheda.SchedaOrderStore
import app.search.CalcoliSearchListener
import app.ui.CalculatorClickListener

class FragmentListaCalcoli : GeneralFragment(), SchedaAdapter.ElementListener, View.OnClickListener {

    /**
     * Set in onAttach by casting the host context, so this fragment only works inside
     * ActivityMain.
     */
    lateinit var activityMain: ActivityMain
    lateinit var gestoreOrdineElementi: SchedaOrderStore
    /**
     * Indexed by the "TAB_POSITION" argument in onStart; the order of this list decides which
     * section each tab shows.
     */
    val schede: List<Scheda> = SheetCatalog().getSchede()
    var searchView: SearchView? = null
    var adapter: SchedaAdapter? = null
    /**
     * The section with its saved element order applied; rebuilt on every onStart and read by the
     * button click and the order save in onStop.
     */
    var currentScheda: Scheda? = null


    /**
     * Non-formula elements on a two-pane layout open as a fragment in this activity; formulas, and
     * every element on a single-pane layout, open ActivityDetail instead.
     */
    override fun openElement(elementoScheda: SchedaElement) {
        val mainActivity = activityMain
        val isFormula = elementoScheda is FormulaItem

        if (mainActivity.hasDetailContainer && !isFormula) {
            // Tapping the element already on screen commits no new fragment.
            if (elementoScheda != mainActivity.lastElementShowed) {
                GeneralFragmentCalcolo.createFragment(elementoScheda)?.let {
                    // Nothing is added to the back stack for the first fragment committed, because
                    // lastElementShowed is still null then.
                    mainActivity.navigation.commitFragment(
                        it,
                        animate = false,
                        addToBackStack = mainActivity.lastElementShowed != null
                    )
                }
            }
        } else {
            val intent = Intent(mainActivity, ActivityDetail::class.java)
            intent.putExtra("BUNDLE_KEY_ELEMENT", elementoScheda)
            // A formula is marked by the intent action, not by a separate extra.
            if (isFormula) intent.action = "ACTION_SHOW_FORMULA"
            mainActivity.startActivity(intent)
        }
        // Recorded on both paths; the check above compares against it, and onStart uses it to
        // reselect the row.
        mainActivity.lastElementShowed = elementoScheda

        // The Google and Huawei loaders are checked one after the other, so when both exist each
        // may show an ad on the same tap.
        if (!mainActivity.isSubscribed) {
            // Shows an interstitial only once enough time has passed since the previous one
            mainActivity.googleAdsLoader?.let { loader ->
                if (GoogleAdsLoader.debug) {
                    Log.d(
                        "InterstitialManager",
                        "showInterstitial called. Annuncio caricato: ${loader.interstitialAd != null}. Tempo trascorso: ${loader.timer.isTimeElapsed()}"
                    )
                }
                // Nothing is shown until the timer has run out. A loaded ad comes first, then the
                // internal interstitial, and the timer resets only when something was shown, so
                // the next tap tries again.
                if (loader.timer.isTimeElapsed()) {
                    if (loader.interstitialAd != null) {
                        loader.interstitialAd!!.show(mainActivity)
                        // Cleared after showing, so this code never shows the same ad object
                        // twice.
                        loader.interstitialAd = null
                        loader.timer.reset()
                        if (GoogleAdsLoader.debug) {
                            Log.d("InterstitialManager", "interstitial showed")
                        }
                    } else {
                        loader.internalInterstitial?.let {
                            it.show()
                            loader.timer.reset()
                            if (GoogleAdsLoader.debug) {
                                Log.d("InterstitialManager", "internal interstitial showed")
                            }
                        }
                    }
                }
            }
            mainActivity.huaweiAdsLoader?.let { manager ->
                if (InterstitialAdManager.debugLogging) {
                    Log.d(
                        "HuaweiAds",
                        "Show interstitial called. Ad loaded: ${manager.interstitialAd?.isLoaded == true}. Tempo trascorso: ${manager.timer.isTimeElapsed()}"
                    )
                }
                if (manager.timer.isTimeElapsed()) {
                    // Shown only when reported loaded; unlike the Google branch, the ad reference
                    // is kept after showing.
                    if (manager.interstitialAd?.isLoaded == true) {
                        manager.interstitialAd!!.show()
                        if (InterstitialAdManager.debugLogging) {
                            Log.d("HuaweiAds", "Interstitial showed")
                        }
                        manager.timer.reset()
                    } else {
                        manager.internalInterstitial?.let {
                            it.show()
                            manager.timer.reset()
                            if (InterstitialAdManager.debugLogging) {
                                Log.d("HuaweiAds", "internal interstitial showed")
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityMain = context as ActivityMain
        gestoreOrdineElementi = SchedaOrderStore(context)
        // Starts with the full element list; onStart replaces it with the current section's
        // elements.
        adapter = SchedaAdapter(context, true, SheetCatalog().allElements, this).apply {
            // Mirrors whether the activity has a detail pane.
            detailEnabled = activityMain.hasDetailContainer
        }
    }

    override fun onClick(v: View) {
        // Opens the favourites editor for the current section; before the first onStart,
        // currentScheda is null and nothing happens.
        if (v.id == R.id.fab) {
            currentScheda?.let {
                val intent = Intent(context, ActivityModificaPreferiti::class.java)
                intent.putExtra("scheda", it)
                startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_activity_main, menu)
        searchView = menu.findItem(R.id.cerca_elemento).actionView as SearchView
        if (searchView != null) {
            searchView!!.setOnSearchClickListener(CalculatorClickListener(this))
            searchView!!.setOnCloseListener(CallbackDispatcher(this))
            searchView!!.setOnQueryTextListener(
                CalcoliSearchListener(
                    this
                )
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_lista_calcoli, container, false)
    }

    override fun onStart() {
        super.onStart()
        // When there are no arguments, or the key is absent, the first section is used; an index
        // past the end of schede throws.
        val scheda = schede[arguments?.getInt("TAB_POSITION") ?: 0]
        currentScheda = gestoreOrdineElementi.applyOrder(scheda, SheetCatalog().allElements)
        // Only the "preferiti" section shows the button, and its empty view appears only when the
        // section has no elements; other sections hide the button and leave the empty view
        // INVISIBLE.
        if (scheda.id == "preferiti") {
            requireView().findViewById<FloatingActionButton>(R.id.fab).show()
            val emptyView: LinearLayout = requireView().findViewById(R.id.empty_view)
            val visibility = if (currentScheda?.getElements()?.isEmpty() == true)
                View.VISIBLE
            else View.GONE
            emptyView.visibility = visibility
        } else {
            requireView().findViewById<FloatingActionButton>(R.id.fab).hide()
            requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.INVISIBLE
        }

        adapter?.let {
            // Copied into a new ArrayList, so drag reordering in the adapter changes its own list
            // and not the section's.
            it.elements = ArrayList(currentScheda!!.getElements())
            // Ad rows are off for users who have purchased.
            it.showAds = !isPurchased
            it.notifyDataSetChanged()
        }

        with(activityMain) {
            if (hasDetailContainer) {
                // On the first start in two-pane mode, the section's first element is opened and
                // row 0 highlighted; an empty section opens nothing.
                if (lastElementShowed == null) {
                    currentScheda?.getElements()?.firstOrNull()?.let {
                        openElement(it)
                        adapter?.selectPosition(0)
                    }
                } else {
                    // indexOf gives -1 when the last shown element belongs to another section, and
                    // then no row is selected.
                    val index = currentScheda?.getElements()?.indexOf(lastElementShowed) ?: -1
                    if (index >= 0) {
                        adapter?.detailEnabled = true
                        adapter?.selectPosition(index)
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // A search left expanded is collapsed when the fragment stops.
        if (searchView != null && !searchView!!.isIconified) {
            searchView!!.isIconified = true
            searchView!!.isIconified = true
        }

        adapter?.let {
            // The order is written only after the adapter reports a reorder, under the section id,
            // using the adapter's current list.
            if (it.orderChanged) {
                currentScheda?.run {
                    gestoreOrdineElementi.saveOrder(id, it.elements)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Raised above the list so it stays clickable, and routed to onClick.
        requireView().findViewById<FloatingActionButton>(R.id.fab).run {
            bringToFront()
            setOnClickListener(this@FragmentListaCalcoli)
        }

        requireView().findViewById<RecyclerView>(R.id.recicler_view).run {
            layoutManager = LinearLayoutManager(this@FragmentListaCalcoli.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            this.adapter = this@FragmentListaCalcoli.adapter
        }

        // The adapter is created in onAttach, which runs before onViewCreated, so it is non-null
        // here.
        ItemTouchHelper(DragDropCallback(adapter!!)).apply {
            attachToRecyclerView(requireView().findViewById(R.id.recicler_view))
        }
    }

    companion object

}
