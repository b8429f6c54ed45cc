package app.topic

import android.content.Context
import android.content.Intent
import it.Bratatix.firebaseutilsx.ActivityInternalInterstitial

/**
 * Shown in place of an ad when none is loaded: the app's own interstitial.
 */
class FallbackInterstitial(private val context: Context, private val interstitial: InternalInterstitial) {
    fun show() {
        val intent = Intent(context, ActivityInternalInterstitial::class.java)
        intent.putExtra("INTERNAL_INTERSTITIAL", interstitial)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
