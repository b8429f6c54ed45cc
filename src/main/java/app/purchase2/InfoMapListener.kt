/*
 * Implemented by whoever shows the debug map; the purchaser-info callbacks call it once the map is
 * filled.
 */
package app.purchase2

/**
 * Receives the purchase entries of the debug bundle.
 */
interface InfoMapListener {
    fun onInfoMap(map: MutableMap<String, String>)
}
