/*
 * Connects ItemTouchHelper to SchedaAdapter for drag reordering only; each move step is applied to
 * the adapter's list at once.
 */
package app.scheda

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Long-press drag of the rows of a [SchedaAdapter] up and down. Off while searching, because the
 * search results are not the section's list.
 */
class DragDropCallback(private val adapter: SchedaAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Zero drag flags make the rows fixed. The swipe flags are always zero, so onSwiped is not
        // reached.
        val dragFlags = if (adapter.dragEnabled && !adapter.searching) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Called for each step as a row passes another, so a long drag arrives as several adjacent
        // moves.
        adapter.moveElement(viewHolder.adapterPosition, target.adapterPosition)
        // True tells ItemTouchHelper that the move was applied.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
