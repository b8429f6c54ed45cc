/*
 * Saves the user's element order for each tab as a JSON array of keys in private shared
 * preferences, stored under the tab id. applyOrder reads that array back and rebuilds a tab in the
 * saved order.
 */
package app.scheda

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONException

class SchedaOrderStore(context: Context?) {

    private val prefs: SharedPreferences = context!!.getSharedPreferences("ordine_elementi_schede", Context.MODE_PRIVATE)

    fun saveOrder(idScheda: String, elementi: List<SchedaElement?>?) {
        if (elementi == null) return

        val jsonArray = JSONArray()
        for (element in elementi) {
            jsonArray.put(element!!.key)
        }
        prefs.edit().putString(idScheda, jsonArray.toString()).apply()
    }

    fun applyOrder(scheda: Scheda, allElements: List<SchedaElement?>?): Scheda {
        // With no saved order, the same tab comes back unchanged.
        val savedJson = prefs.getString(scheda.id, null) ?: return scheda

        try {
            val jsonArray = JSONArray(savedJson)
            val map = LinkedHashMap<String, SchedaElement>(scheda.getElements().size)

            // The favourites tab draws from allElements, so a saved key from any tab can appear.
            // Other tabs only reorder their own elements.
            val source = (if (scheda.id == "preferiti") allElements!! else scheda.getElements())
            for (e in source) {
                map[e!!.key] = e
            }

            val copy = Scheda(scheda.id, scheda.nameResId, scheda.iconResId)

            // Mantieni ordine salvato
            for (i in 0 until jsonArray.length()) {
                val key = jsonArray.getString(i)
                // Keys that no longer exist, or that repeat, are skipped, since each match is
                // removed from the map.
                val e = map[key]
                if (e != null) {
                    copy.addElement(e)
                    map.remove(key)
                }
            }

            // Aggiunge eventuali nuovi elementi
            if (scheda.id != "preferiti") {
                // In a normal tab, unsaved elements follow in their original order: saved [b, a]
                // over a, b, c gives b, a, c. Favourites keep only saved keys, giving b, a.
                for (key in map.keys) {
                    val e = map.get(key)
                    copy.addElement(e!!)
                }
            }


            return copy
        } catch (e: JSONException) {
            // Malformed JSON falls back to the tab as given.
            e.printStackTrace()
        }

        return scheda
    }

    companion object {
    }
}
