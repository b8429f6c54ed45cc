/*
 * Receives the answers to the consent-status request made by AdmobConsentManager.
 */
package app.topic

import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentStatus

/**
 * The consent status is known: ads may be requested for this launch and the callback goes on. A
 * failure hands its reason to the callback and leaves ads off.
 */
class GoogleConsentInfoListener(
    private val manager: AdmobConsentManager,
    private val callback: GoogleConsentCallback,
) : ConsentInfoUpdateListener {
    override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
        // Once the screen is gone, answers are dropped and the callback never runs.
        if (manager.isDestroyed) return
        // Static, so ads stay enabled for every later loadAd call in this process.
        GoogleAdsLoader.adsEnabled = true
        callback(null)
    }

    override fun onFailedToUpdateConsentInfo(reason: String) {
        if (manager.isDestroyed) return
        callback(reason)
    }
}
