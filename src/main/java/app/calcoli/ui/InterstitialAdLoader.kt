package app.calcoli.ui

import android.util.Log
import app.huawei.InterstitialAdListener
import app.huawei.InterstitialAdManager
import com.huawei.hms.ads.InterstitialAd
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityMain

class InterstitialAdLoader(
        private val activity: ActivityMain
) : (Int) -> Unit
{
    // consentStatus is not read; nothing happens when the activity has no ads loader.
    override fun invoke(consentStatus: Int)
    {
        val adsLoader = activity.huaweiAdsLoader ?: return

        var adUnitId = "HUAWEI_INTERSTITIAL_AD_ID"

        // Debug logging switches to the test unit and logs the request.
        if (InterstitialAdManager.debugLogging)
        {
            // Test ad unit ID
            adUnitId = "teste9ih9j0rc3"
            Log.d("HuaweiAds", "Request new interstitial: $adUnitId")
        }

        val ad = InterstitialAd(activity)
        ad.adId = adUnitId
        ad.adListener = InterstitialAdListener(adsLoader, null)

        // Attached before loadAd so the loader loads this ad.
        adsLoader.interstitialAd = ad
        adsLoader.loadAd()
    }
}
