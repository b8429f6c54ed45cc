/*
 * Helpers the resource tests use to bind list rows, read texts and drawables from view trees, and
 * tap rows the way the list's click listener would receive them.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.children
import it.Bratatix.calcoliilluminotecnici.AppDriver.idle
import org.robolectric.Shadows.shadowOf

/** Row [position] of the list, as its adapter binds it. */
fun ListView.row(position: Int): View = adapter.getView(position, null, this)

/** The texts of row [position], in layout order. */
fun ListView.rowTexts(position: Int): List<String> = row(position).texts()

/** Taps row [position], as a user does. */
fun ListView.tapRow(position: Int) {
    // Binds a fresh row view and passes it, with the adapter's item id, to the list's item click
    // listener.
    performItemClick(row(position), position, adapter.getItemId(position))
    // Runs the work the click posted, such as a fragment transaction, before the caller looks for
    // the new screen.
    idle()
}

/**
 * Walks the tree depth first. Every TextView subclass adds its text, and views that are neither
 * TextViews nor ViewGroups add nothing.
 */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> children.flatMap { it.texts() }.toList()
    else -> emptyList()
}

/** Every view under this one with [id], in layout order. */
fun View.allWithId(id: Int): List<View> =
    (if (this.id == id) listOf(this) else emptyList()) +
        ((this as? ViewGroup)?.children?.flatMap { it.allWithId(id) }?.toList() ?: emptyList())

/** The drawable resource the image view shows. */
fun View.imageRes(id: Int): Int = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
