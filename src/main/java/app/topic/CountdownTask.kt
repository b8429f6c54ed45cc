/*
 * Timer task that counts down before the internal interstitial's close button becomes usable.
 */
package app.topic

import it.Bratatix.firebaseutilsx.ActivityInternalInterstitial
import java.util.TimerTask

/**
 * One tick a second of the internal interstitial: the close button is enabled once secondsLeft
 * reaches 0.
 */
class CountdownTask(private val activity: ActivityInternalInterstitial) : TimerTask() {
    override fun run() {
        // Timer threads may not touch views, so the work runs on the UI thread.
        activity.runOnUiThread {
            if (activity.secondsLeft > 0) {
                activity.secondsLeft--
            } else {
                activity.closeButton.isEnabled = true
                // With secondsLeft at 3 the button is enabled on the fourth tick, and cancel stops
                // any further ticks.
                cancel()
            }
        }
    }
}
