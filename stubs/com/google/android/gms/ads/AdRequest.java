// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): an ad request (nothing
// to set).
package com.google.android.gms.ads;

public class AdRequest {
    /** No ad was available to fill the request. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * This Builder has no setters, unlike the SDK's.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
