// Stand-in for the Huawei IAP SDK (not served by any registry): asks for the owned purchases of one
// price type (0 consumable, 1 non-consumable, 2 subscription).
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
