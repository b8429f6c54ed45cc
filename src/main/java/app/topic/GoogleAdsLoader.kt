/*
 * Holds the app-wide interstitial state: the loaded ad, the pacing timer and the fallback. loadAd
 * depends on the static adsEnabled, which GoogleConsentInfoListener sets once consent is known.
 * Each load result replaces interstitialAd and is reported through the optional callback.
 */
package app.topic

import android.app.Activity
import android.content.Context
import android.util.Log
import app.huawei.InterstitialAdManager
import app.purchase.ConsentCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Google Mobile Ads interstitials, one loader for the whole app. An ad is requested only once the
 * ad consent of this launch is known (adsEnabled).
 */
class GoogleAdsLoader(context: Context) {

    /**
     * Started when the loader is created, so pacing counts from that moment.
     */
    val timer = AdHelper()
    var interstitialAd: InterstitialAd? = null
    var internalInterstitial: FallbackInterstitial? = FallbackInterstitial(context)
    var consentCallback: ConsentCallback? = null

    fun loadAd(activity: Activity, adId: String, callback: InterstitialAdManager.LoadCallback?) {
        // Before consent is known, loadAd returns without calling the callback.
        if (!adsEnabled) return
        if (debug) Log.d("InterstitialManager", "Load interstitial: $adId")
        // Loading is asynchronous; the result reaches LoadCallback later.
        InterstitialAd.load(activity, adId, AdRequest.Builder().build(), LoadCallback(this, callback))
    }

    private class LoadCallback(
        private val loader: GoogleAdsLoader,
        private val callback: InterstitialAdManager.LoadCallback?,
    ) : InterstitialAdLoadCallback() {
        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            loader.interstitialAd = interstitialAd
            callback?.onLoadResult(true)
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            if (debug) Log.d("InterstitialManager", "Ad load failed: ${error.message}")
            // Cleared so that a failed load never leaves an older ad in place.
            loader.interstitialAd = null
            callback?.onLoadResult(false)
        }
    }

    /**
     * Static state shared by every instance and by the consent listener.
     */
    companion object {
        var instance: GoogleAdsLoader? = null
        var adsEnabled = false
        var debug = false
    }
}
