// Stand-in for the Huawei IAP SDK (not served by any registry): the result of a purchase screen. The
// stand-in store completes no purchase, so it carries a return code and no purchase data or signature.
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    private final int returnCode;

    public PurchaseResultInfo(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getInAppPurchaseData() {
        return null;
    }

    public String getInAppDataSignature() {
        return null;
    }
}
