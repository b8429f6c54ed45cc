package app.market

import androidx.appcompat.widget.SearchView

/**
 * Gestisce la barra di ricerca [searchView].
 */
class SearchBar(val searchView: SearchView) {
  /**
   * Interface listener
   */
  interface SearchListener {
    /**
     * Called when the search bar is shown or hidden, and on every query text change.
     */
    fun onSearchVisibilityChanged(searchBarVisible: Boolean)

    fun onQueryChanged(newText: String)
  }
}
