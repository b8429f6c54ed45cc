/*
 * Shows a list through which the user edits the elements of one Scheda, and saves their order when
 * done. onCreate reads the Scheda from the launching intent and builds an ElementiAdapter from the
 * repository's full element list and the Scheda's own elements. It shows the adapter in a plain
 * ListView. The options menu attaches search listeners to that same adapter. "fine" writes the
 * adapter's element ids as a JSON array string into SharedPreferences, keyed by the Scheda id. The
 * activityUtils instance carries the Scheda and adapter between these callbacks, so onCreate must
 * run first.
 */
package it.Bratatix.calcoliilluminotecnici.activityvarie

import lib.app.utils.SearchCloseListener
import lib.app.utils.SearchOpenListener
import lib.app.utils.SearchQueryListener
import lib.app.utils.SearchViewWrapper
import lib.app.base.activity.BaseActivity
import lib.app.base.data.ElementsRepository
import lib.app.schede.ActivityUtils
import lib.app.schede.ConfirmExitListener
import lib.app.schede.ElementiAdapter
import lib.app.schede.Scheda
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.json.JSONArray

class ActivityModificaPreferiti : BaseActivity() {

    /**
     * Holds the Scheda and the adapter that the menu and resume handlers read; being lateinit, any
     * access before onCreate assigns it throws.
     */
    lateinit var activityUtils: ActivityUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarTitle(R.string.preferiti_modifica)

        activityUtils = ActivityUtils(this).apply {
            val elementi = ElementsRepository().elementi
            val pro = isPro()

            // The Scheda must come as a serializable "scheda" extra; if it is missing or of
            // another type, the cast throws and the screen never opens.
            scheda = activity.intent.getSerializableExtra("scheda") as Scheda

            // The last argument is the inverse of pro status, the same rule onResume applies later
            // to adapter.modificabile.
            adapter = ElementiAdapter(activity, elementi, scheda.getElementi(), !pro)

            val dragSortListView = ListView(activity)
            dragSortListView.adapter = adapter

            activity.setContentView(dragSortListView)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        activityUtils.apply {
            activity.menuInflater.inflate(R.menu.menu_modifica_preferiti, menu)

            val searchItem = menu.findItem(R.id.cerca)
            val searchView = searchItem.actionView as SearchView

            val searchViewWrapper = SearchViewWrapper(searchView)
            val adapter = this.adapter

            // The open, close and query listeners all receive the one adapter shown in the list,
            // so searching acts on the visible data.
            searchView.setOnSearchClickListener(SearchOpenListener(adapter))
            searchViewWrapper.searchView.setOnCloseListener(SearchCloseListener(adapter))
            searchViewWrapper.searchView.setOnQueryTextListener(SearchQueryListener(searchViewWrapper, adapter))
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return activityUtils.run {
            when (item.itemId) {
                R.id.fine -> {
                    activity.apply {
                        val sharedPreferences = getSharedPreferences("ordine_elementi_schede", Context.MODE_PRIVATE)

                        val idScheda = scheda.idScheda
                        // The list is taken in the adapter's current order, so the stored ids
                        // follow that order.
                        val elementi = adapter.elementi.toList()

                        // For example, elements with ids 3, 1 and 2 in that order are stored as
                        // "[3,1,2]", replacing any order saved before for this Scheda.
                        val elementiArray = JSONArray()
                        for (e in elementi)
                            elementiArray.put(e.id)

                        sharedPreferences
                                .edit()
                                .putString(idScheda, elementiArray.toString())
                                .apply()
                    }

                    activity.finish()
                    true
                }
                android.R.id.home -> {
                    // Up navigation asks before leaving; only the positive button, through
                    // ConfirmExitListener, acts, and nothing is written to preferences on this
                    // path.
                    AlertDialog.Builder(activity)
                            .setMessage(R.string.uscire_senza_salvare)
                            .setPositiveButton(R.string.esci, ConfirmExitListener(this))
                            .setNegativeButton(android.R.string.no, null)
                            .create()
                            .show()
                    true
                }
                // The search item's expandable action view does the work, so the click is only
                // consumed here.
                R.id.cerca -> {
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        activityUtils.adapter.apply {
            // Checked on every resume so that a pro status change since onCreate reaches the
            // adapter; the list is redrawn only when the flag actually differs.
            val modificabile = !isPro()
            if (modificabile != this.modificabile) {
                this.modificabile = modificabile
                notifyDataSetChanged()
            }
        }
    }
}
