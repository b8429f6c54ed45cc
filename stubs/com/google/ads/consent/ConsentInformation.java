// Stand-in for the Google consent library (an ad-consent service, not rebuilt here): without any
// network, the user is outside the EEA and every consent update answers UNKNOWN, on the main
// looper.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private ConsentInformation() {
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Always answers UNKNOWN without a network call; the library asks its server.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN));
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        // Always false in this stub.
        return false;
    }
}
