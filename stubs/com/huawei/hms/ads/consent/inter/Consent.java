// Stand-in for the Huawei Ads consent SDK (not served by any registry): answers every consent
// update, on the main looper and without any network, with status UNKNOWN. Consent is not needed
// (the user is not in a region that asks for it) and there are no ad providers, unless a test put
// the providers of such a region in testAdProviders.
package com.huawei.hms.ads.consent.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.consent.bean.AdProvider;
import com.huawei.hms.ads.consent.constant.ConsentStatus;

import java.util.ArrayList;
import java.util.List;

public class Consent {
    /** Ad providers that ask for consent. Only tests fill it; empty by default. */
    public static final List<AdProvider> testAdProviders = new ArrayList<>();

    private Consent() {
    }

    public static Consent getInstance(Context context) {
        return new Consent();
    }

    public void requestConsentUpdate(ConsentUpdateListener listener) {
        List<AdProvider> providers = new ArrayList<>(testAdProviders);
        // Always UNKNOWN, and consent is needed only if a test listed providers, while the SDK
        // asks its server.
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onSuccess(ConsentStatus.UNKNOWN, !providers.isEmpty(), providers));
    }
}
