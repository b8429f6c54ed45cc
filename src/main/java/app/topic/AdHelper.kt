/*
 * Interval timer based on elapsedRealtime, which is not affected by changes to the wall clock.
 */
package app.topic

import android.os.SystemClock

/**
 * Spaces out the interstitials: a stopwatch that starts with the ads loader (so none is shown
 * right at launch) and restarts each time an interstitial is shown.
 */
class AdHelper {
    private var startedAt = SystemClock.elapsedRealtime()

    /** Minimum time between two interstitials, in milliseconds. */
    var timeout = 0L

    /**
     * With timeout 60000 and a reset at 100000 ms, this is false at 130000 and true from 160000; a
     * timeout of 0 is always true.
     */
    fun isTimeElapsed(): Boolean = SystemClock.elapsedRealtime() - startedAt >= timeout

    /** Called when an interstitial was shown. */
    fun reset() {
        startedAt = SystemClock.elapsedRealtime()
    }
}
