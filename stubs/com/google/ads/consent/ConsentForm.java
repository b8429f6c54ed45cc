// Stand-in for the Google consent library (an ad-consent service, not rebuilt here): a consent
// form. None is ever needed (the stand-in user is outside the EEA), so there is nothing to dismiss.
package com.google.ads.consent;

public class ConsentForm {
    /**
     * Does nothing in this stub, while the library's dismisses a form that is showing.
     */
    public void dismiss() {
    }
}
