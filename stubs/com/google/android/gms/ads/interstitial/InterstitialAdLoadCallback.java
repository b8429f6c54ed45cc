// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the outcome of
// InterstitialAd.load (always a failure here).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
