package app.topic

import android.content.Context

/**
 * Spaces out the interstitials: the time of the last one shown is kept in the "ads" preferences,
 * so the interval holds across launches.
 */
class AdHelper(context: Context) {
    private val preferences = context.getSharedPreferences("ads", Context.MODE_PRIVATE)

    /** Minimum time between two interstitials, in milliseconds. */
    var timeout = 0L

    fun isTimeElapsed(): Boolean =
        System.currentTimeMillis() - preferences.getLong(KEY_LAST_SHOWN, 0L) >= timeout

    /** Called when an interstitial was shown. */
    fun reset() {
        preferences.edit().putLong(KEY_LAST_SHOWN, System.currentTimeMillis()).apply()
    }

    companion object {
        private const val KEY_LAST_SHOWN = "last_interstitial"
    }
}
