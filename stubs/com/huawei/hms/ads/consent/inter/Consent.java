// Stand-in for the Huawei Ads consent SDK (not served by any registry): answers every consent
// update, on the main looper and without any network, with status UNKNOWN, consent not needed (the
// user is not in a region that asks for it) and no ad providers.
package com.huawei.hms.ads.consent.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.consent.constant.ConsentStatus;

import java.util.Collections;

public class Consent {
    private Consent() {
    }

    public static Consent getInstance(Context context) {
        return new Consent();
    }

    public void requestConsentUpdate(ConsentUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onSuccess(ConsentStatus.UNKNOWN, false, Collections.emptyList()));
    }
}
