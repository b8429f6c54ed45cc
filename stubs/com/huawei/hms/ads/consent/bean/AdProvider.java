// Stand-in for the Huawei Ads consent SDK (not served by any registry): an ad provider to show in a
// consent dialog. The stand-in consent update lists none.
package com.huawei.hms.ads.consent.bean;

public class AdProvider {
    private final String name;
    private final String privacyPolicyUrl;

    public AdProvider(String name, String privacyPolicyUrl) {
        this.name = name;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public String getName() {
        return name;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }
}
