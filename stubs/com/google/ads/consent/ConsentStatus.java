// Stand-in for the Google consent library (an ad-consent service, not rebuilt here): the user's ad
// consent.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
