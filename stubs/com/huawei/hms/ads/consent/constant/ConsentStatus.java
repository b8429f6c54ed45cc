// Stand-in for the Huawei Ads consent SDK (not served by any registry): the user's ad consent.
package com.huawei.hms.ads.consent.constant;

public enum ConsentStatus {
    PERSONALIZED(0),
    NON_PERSONALIZED(1),
    UNKNOWN(2);

    private final int value;

    ConsentStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
