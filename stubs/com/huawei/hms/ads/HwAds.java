// Stand-in for the Huawei Ads SDK (not served by any registry): keeps the global ad request
// options; no ad is ever served.
package com.huawei.hms.ads;

public final class HwAds {
    private static RequestOptions requestOptions;

    private HwAds() {
    }

    /** Null until options are set. */
    public static RequestOptions getRequestOptions() {
        return requestOptions;
    }

    public static void setRequestOptions(RequestOptions options) {
        requestOptions = options;
    }
}
