// Stand-in for the Google Play Billing library (a billing service, not rebuilt here): the product
// that a RevenueCat Package sells, by its store id.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    /**
     * Takes the bare sku here, while the library's SkuDetails parses a JSON string.
     */
    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
