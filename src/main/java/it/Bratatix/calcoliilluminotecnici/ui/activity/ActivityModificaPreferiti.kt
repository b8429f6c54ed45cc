/*
 * Screen for editing which catalog elements a Scheda shows. The Scheda arrives as the "scheda"
 * intent extra, the adapter lists every catalog element against the Scheda's current elements, and
 * a search view filters it. SchedeController carries the activity, the Scheda and the adapter, and
 * every method goes through it, so onCreate must set its adapter before the menu or onResume use
 * it. Choosing "fine" writes the selected keys as a JSON array to the "ordine_elementi_schede"
 * preferences under the Scheda id and finishes, while the home button first asks for confirmation.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ListView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView

import app.calcoli.ui.BaseActivity
import app.catalog.SheetCatalog
import app.listeners2.ClickListener
import app.market.QueryTextListener
import app.market.SearchBar
import app.runnables.SearchCloseListener
import app.scheda.ModificaPreferitiAdapter
import app.scheda.Scheda
import app.scheda.SchedeController
import dialogs.DialogClickHandler

import it.ettoregallina.calcoliilluminotecnici.huawei.R

import org.json.JSONArray

class ActivityModificaPreferiti : BaseActivity() {

    /**
     * lateinit; created at the start of onCreate.
     */
    private lateinit var activityUtils: SchedeController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarTitle(R.string.preferiti_modifica)

        activityUtils = SchedeController(this)
        val catalog: SheetCatalog = SheetCatalog()
        val catalogList = catalog.allElements
        val isPro = isSubscribed
        // Hard cast: a missing extra or one of another type throws here.
        activityUtils.scheda = activityUtils.activity.intent.getSerializableExtra("scheda") as Scheda

        // Mostra la lista dei preferiti
        activityUtils.activity.setContentView(ListView(activityUtils.activity).also {
            // The last argument is true for non-subscribers; onResume later compares
            // highlightMatches with the same !isSubscribed value.
            activityUtils.adapter = ModificaPreferitiAdapter(
                activityUtils.activity,
                catalogList,
                activityUtils.scheda.getElements(),
                !isPro
            )
            it.adapter = activityUtils.adapter
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Mostro il menu per la ricerca
        activityUtils.activity.menuInflater.inflate(R.menu.menu_modifica_preferiti, menu)

        // Inizializzo la funzionalità di ricerca
        val menuItem = menu.findItem(R.id.cerca_elemento)
        // The item's action view must be a SearchView or this cast throws.
        val searchBar = SearchBar(menuItem.actionView as SearchView)

        //Configure listeners
        searchBar.searchView.setOnSearchClickListener(ClickListener(activityUtils.adapter, searchBar))
        searchBar.searchView.setOnCloseListener(SearchCloseListener(activityUtils.adapter, searchBar))
        // All three listeners share one adapter and one SearchBar, so opening, typing and closing
        // act on the same filter state.
        searchBar.searchView.setOnQueryTextListener(QueryTextListener(searchBar, activityUtils.adapter))

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.fine -> {
                // Keys keep the order of selectedElements, e.g. elements with keys "a" then "b"
                // are stored as ["a","b"]; a null element throws on !!.
                activityUtils.activity.getSharedPreferences(
                    "ordine_elementi_schede",
                    Context.MODE_PRIVATE
                ).edit()
                    .putString(
                        activityUtils.scheda.id,
                        activityUtils.adapter.selectedElements.toList()
                            .map { elemento -> elemento!!.key }
                            .fold(JSONArray()) { array, key -> array.put(key) }
                            .toString()
                    )
                    .apply()
                activityUtils.activity.finish()
            }

            // The positive button goes to DialogClickHandler with the controller; No only closes
            // the dialog.
            android.R.id.home -> AlertDialog.Builder(activityUtils.activity)
                .setMessage(R.string.uscire_senza_salvare)
                .setPositiveButton(R.string.esci, DialogClickHandler(activityUtils))
                .setNegativeButton(android.R.string.no, null)
                .create()
                .show()

            // Consumed with no action, since the item's SearchView handles expansion itself.
            R.id.cerca_elemento -> {}

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onResume() {
        super.onResume()

        // True when the adapter's flag differs from the current non-subscriber state, e.g. a
        // purchase made while away makes !isSubscribed false against a true flag, which triggers
        // one redraw.
        val needsUpdate = !isSubscribed != activityUtils.adapter.highlightMatches
        if (needsUpdate) {
            activityUtils.adapter.highlightMatches = !isSubscribed
            activityUtils.adapter.notifyDataSetChanged()
        }
    }

}
