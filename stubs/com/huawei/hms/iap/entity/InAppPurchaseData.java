// Stand-in for the Huawei IAP SDK (not served by any registry): one purchase, read from the JSON
// text that the stand-in store (IapClient) writes for an owned product.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String purchaseData) throws JSONException {
        json = new JSONObject(purchaseData);
    }

    /** The JSON text of a purchased product (used by IapClient). */
    public static String toJson(String productId, String productName, int kind, boolean subValid, long expirationDate) {
        try {
            return new JSONObject()
                    .put("productId", productId)
                    .put("productName", productName)
                    .put("kind", kind)
                    .put("purchaseState", 0)
                    .put("subIsvalid", subValid)
                    .put("expirationDate", expirationDate)
                    .put("trialFlag", 0)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getProductName() {
        return json.optString("productName");
    }

    /** 0 consumable, 1 non-consumable, 2 subscription. */
    public int getKind() {
        return json.optInt("kind", -1);
    }

    /** 0 purchased. */
    public int getPurchaseState() {
        return json.optInt("purchaseState", -1);
    }

    public boolean isSubValid() {
        return json.optBoolean("subIsvalid", false);
    }

    public long getExpirationDate() {
        return json.optLong("expirationDate", 0L);
    }

    public int getTrialFlag() {
        return json.optInt("trialFlag", 0);
    }
}
