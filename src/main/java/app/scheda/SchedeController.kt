/*
 * Holds an activity plus a tab and adapter set later; reading either earlier throws.
 */
package app.scheda

import android.app.Activity

class SchedeController(val activity: Activity) {
    lateinit var scheda: Scheda
    lateinit var adapter: ModificaPreferitiAdapter

    companion object {
    }
}
