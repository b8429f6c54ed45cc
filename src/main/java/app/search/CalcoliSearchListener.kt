/*
 * Filters the calculation list as the user types by matching the query against each item's
 * localized title. It takes the search view and adapter from the fragment, replaces adapter.items
 * with a filtered copy of adapter.allItems, and refreshes the list, so allItems itself stays
 * unchanged.
 */
package app.search

import androidx.appcompat.widget.SearchView
import it.Bratatix.calcoliilluminotecnici.ui.various.FragmentListaCalcoli
import java.util.Locale

class CalcoliSearchListener(private val calcoli: FragmentListaCalcoli) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        // Performs client-side search
        val searchView = calcoli.searchView!!
        // Text changes are ignored while the view is collapsed to its icon.
        if (!searchView.isIconified) {
            val adapter = calcoli.adapter
            if (adapter != null) {
                if (newText.isEmpty()) {
                    // An empty query restores every item as a fresh copy, so later changes to
                    // items leave allItems untouched.
                    adapter.items = ArrayList(adapter.allItems)
                } else {
                    val filtered = ArrayList<Any?>()
                    for (item in adapter.allItems) {
                        // Matches case-insensitively by substring using the default locale, e.g.
                        // the query "LUX" matches a title that contains "lux".
                        if (adapter.context.getString(item.titleResId).lowercase(Locale.getDefault())
                                        .contains(newText.lowercase(Locale.getDefault()))) {
                            filtered.add(item)
                        }
                    }
                    adapter.items = filtered
                }
                adapter.notifyDataSetChanged()
            }
        }
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // Returning false lets the SearchView run its default submit handling, since filtering
        // already happened while typing.
        return false
    }
}
