/*
 * Builds an HMS owned-purchases request with the given price type already set.
 */
package app.calcoli.ui;

import com.huawei.hms.iap.entity.OwnedPurchasesReq;

public final class PurchaseRequestFactory {

    public static OwnedPurchasesReq createPurchasesRequest(int priceType) {
        OwnedPurchasesReq request = new OwnedPurchasesReq();
        request.setPriceType(priceType);
        return request;
    }
}
