/*
 * Toggles one row of the favourites editor in or out of the adapter's selection list.
 */
package app.scheda

import android.view.View

/** A tap on a row of the favourites editor adds the element to the selection or takes it out. */
internal class ElementClickListener(
    private val adapter: ModificaPreferitiAdapter,
    private val element: SchedaElement?,
    private val holder: ModificaPreferitiAdapter.ViewHolder
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The selection keeps the order in which elements were chosen.
        val nowSelected = !adapter.selectedElements.remove(element)
        if (nowSelected) adapter.selectedElements.add(element)
        // The icon follows the new state.
        adapter.updateFavoriteIcon(holder.favoriteIcon, nowSelected)
    }
}
