// Stand-in for the Huawei IAP SDK (not served by any registry): the type of a started purchase. The
// stand-in store never starts one (IapClient.createPurchaseIntent fails as cancelled).
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private PurchaseIntentResult() {
    }

    public Status getStatus() {
        // Always null here, while the SDK's result carries the request's Status.
        return null;
    }
}
