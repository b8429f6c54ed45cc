// Stand-in for the Huawei Ads SDK (not served by any registry): the parameters of one ad request
// (none are set by the app).
package com.huawei.hms.ads;

public class AdParam {
    private AdParam() {
    }

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
