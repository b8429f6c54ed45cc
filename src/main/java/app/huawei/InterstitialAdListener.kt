/*
 * Logs each interstitial event when debug logging is on and reports whether a load succeeded to
 * the optional callback.
 */
package app.huawei

import android.util.Log
import com.huawei.hms.ads.AdListener

class InterstitialAdListener(
    private val manager: InterstitialAdManager,
    private val callback: InterstitialAdManager.LoadCallback?,
) : AdListener() {
    /**
     * Closing an ad immediately asks the manager to load the next one, before the superclass
     * handler runs.
     */
    override fun onAdClosed() {
        if (InterstitialAdManager.debugLogging) Log.d("HuaweiAds", "Ad closed")
        manager.loadAd()
        super.onAdClosed()
    }

    override fun onAdFailed(errorCode: Int) {
        super.onAdFailed(errorCode)
        if (InterstitialAdManager.debugLogging) Log.d("HuaweiAds", "Ad load failed. Error code: $errorCode")
        callback?.onLoadResult(false)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        if (InterstitialAdManager.debugLogging) Log.d("HuaweiAds", "Ad loaded")
        callback?.onLoadResult(true)
    }
}
