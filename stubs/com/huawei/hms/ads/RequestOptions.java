// Stand-in for the Huawei Ads SDK (not served by any registry): the global ad request options
// (under-age promise, non-personalized ads).
package com.huawei.hms.ads;

/**
 * Keeps only the under-age and non-personalized options, while the SDK's class holds more, such as
 * child protection and ad content rating.
 */
public class RequestOptions {
    private final Integer tagForUnderAgeOfPromise;
    private final Integer nonPersonalizedAd;

    public RequestOptions() {
        this(null, null);
    }

    private RequestOptions(Integer tagForUnderAgeOfPromise, Integer nonPersonalizedAd) {
        this.tagForUnderAgeOfPromise = tagForUnderAgeOfPromise;
        this.nonPersonalizedAd = nonPersonalizedAd;
    }

    /** 0 allows personalized ads, 1 only non-personalized ones; null when not set. */
    public Integer getNonPersonalizedAd() {
        return nonPersonalizedAd;
    }

    public Builder toBuilder() {
        return new Builder(tagForUnderAgeOfPromise, nonPersonalizedAd);
    }

    public static class Builder {
        private Integer tagForUnderAgeOfPromise;
        private Integer nonPersonalizedAd;

        private Builder(Integer tagForUnderAgeOfPromise, Integer nonPersonalizedAd) {
            this.tagForUnderAgeOfPromise = tagForUnderAgeOfPromise;
            this.nonPersonalizedAd = nonPersonalizedAd;
        }

        public Builder setTagForUnderAgeOfPromise(Integer tagForUnderAgeOfPromise) {
            this.tagForUnderAgeOfPromise = tagForUnderAgeOfPromise;
            return this;
        }

        /** 0 allows personalized ads, 1 only non-personalized ones. */
        public Builder setNonPersonalizedAd(Integer nonPersonalizedAd) {
            this.nonPersonalizedAd = nonPersonalizedAd;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(tagForUnderAgeOfPromise, nonPersonalizedAd);
        }
    }
}
