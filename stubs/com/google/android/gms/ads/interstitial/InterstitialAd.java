// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): an interstitial that is
// never delivered. load() reports onAdFailedToLoad to its callback on the main looper, so no
// InterstitialAd instance is ever handed out.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Always fails with no fill and contacts no server, so no ad is ever loaded.
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad in this build")));
    }

    public abstract void show(Activity activity);
}
