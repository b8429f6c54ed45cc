/*
 * Holds the interstitial ad, a fallback interstitial, an AdHelper timer and a consent callback.
 * The companion keeps a shared instance slot and the debug-logging switch read by
 * InterstitialAdListener. Loading always goes through loadAd, which the listener also calls after
 * each ad is closed.
 */
package app.huawei

import android.content.Context
import android.util.Log
import app.purchase.ConsentCallback
import app.topic.AdHelper
import app.topic.FallbackInterstitial
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.InterstitialAd

class InterstitialAdManager(context: Context) {

    val timer = AdHelper()
    var interstitialAd: InterstitialAd? = null
    var internalInterstitial: FallbackInterstitial? = FallbackInterstitial(context)
    var consentCallback: ConsentCallback? = null

    interface LoadCallback {
        fun onLoadResult(success: Boolean)
    }

    companion object {
        var debugLogging = false
        var instance: InterstitialAdManager? = null

        /**
         * True only when Google Play services report ConnectionResult.SUCCESS; any other result,
         * such as missing or outdated services, gives false.
         */
        fun isGoogleServicesAvailable(context: Context): Boolean {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
                    ConnectionResult.SUCCESS
        }
    }

    /**
     * Does nothing while interstitialAd is null; each call builds a fresh default AdParam.
     */
    fun loadAd() {
        if (debugLogging) Log.d("HuaweiAds", "Load interstitial")
        val adParam = AdParam.Builder().build()
        interstitialAd?.loadAd(adParam)
    }
}
