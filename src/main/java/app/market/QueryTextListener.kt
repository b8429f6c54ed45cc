/*
 * Forwards search text changes to the optional SearchListener only while the bar's SearchView is
 * expanded, and leaves submits to SearchView's default handling.
 */
package app.market

import androidx.appcompat.widget.SearchView

class QueryTextListener(
  private val searchBar: SearchBar,
  private val listener: SearchBar.SearchListener?
) : SearchView.OnQueryTextListener {
  override fun onQueryTextChange(newText: String): Boolean {
    if (!searchBar.searchView.isIconified) {
      if (listener != null) listener.onQueryChanged(newText)
    }
    return true
  }

  override fun onQueryTextSubmit(query: String): Boolean {
    // Returning false lets SearchView run its default submit action.
    return false
  }
}
