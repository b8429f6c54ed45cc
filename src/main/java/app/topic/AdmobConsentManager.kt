/*
 * Starts a consent-status request with the Google consent library. The answer goes through
 * GoogleConsentInfoListener, which checks isDestroyed before it calls back.
 */
package app.topic

import android.content.Context
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentInformation

/**
 * Ad consent of the Google flavour (Google consent library).
 */
class AdmobConsentManager(context: Context) {
    @JvmField
    val context: Context? = context

    /** Set when the screen that owns this manager is destroyed; nothing is asked after that. */
    var isDestroyed = false

    /** The consent form on screen, if any. */
    var consentForm: ConsentForm? = null

    /**
     * Asks for the consent status again; the callback gets null, or the reason of a failure.
     */
    fun requestConsent(callback: (String?) -> Unit) {
        // Without a context nothing is requested and the callback is never called.
        val consentContext = context ?: return
        // The publisher id is passed in an array, the form that requestConsentInfoUpdate takes.
        ConsentInformation.getInstance(consentContext)
            .requestConsentInfoUpdate(arrayOf(PUBLISHER_ID), GoogleConsentInfoListener(this, GoogleConsentCallback(callback)))
    }

    companion object {
        const val PUBLISHER_ID = "pub-0000000000000000"
    }
}
