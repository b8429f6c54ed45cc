/*
 * Loads the favourites tab from the source and applies the saved order over every element the
 * source collects.
 */
package app.scheda

import android.content.Context

class PreferitiLoader(context: Context, private val source: SchedeSource, val defaultElement: SchedaElement?) {

    val orderStore = SchedaOrderStore(context)
    var menuOrder = 99

    fun loadFavorites(): Scheda {
        // Throws if no tab has the id "preferiti".
        val preferiti = source.getSchede().firstOrNull { it.id == "preferiti" }!!
        return orderStore.applyOrder(preferiti, source.collectElements())
    }

    companion object {
    }
}
