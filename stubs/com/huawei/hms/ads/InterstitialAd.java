// Stand-in for the Huawei Ads SDK (not served by any registry): an interstitial that never gets an
// ad. Each load reports onAdFailed(NO_AD) to the listener on the main looper; isLoaded() stays
// false and show() shows nothing.
package com.huawei.hms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** Error code given to onAdFailed: there is no ad to serve. */
    public static final int NO_AD = 3;

    private String adId;
    private AdListener adListener;

    /**
     * The context is ignored.
     */
    public InterstitialAd(Context context) {
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam adParam) {
        AdListener listener = adListener;
        if (listener != null) {
            // Always fails with NO_AD and asks no server; without a listener nothing happens.
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed(NO_AD));
        }
    }

    public boolean isLoaded() {
        // Always false in this stub.
        return false;
    }

    /**
     * Shows nothing in this stub.
     */
    public void show() {
    }
}
