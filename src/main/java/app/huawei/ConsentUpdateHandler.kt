/*
 * Handles a consent update and turns it into ad request settings. A failure resets the manager to
 * UNKNOWN and reports UNKNOWN to the callback. A success stores the status, the consent-required
 * flag and the providers, then either opens the consent dialog or applies the status.
 */
package app.huawei

import com.huawei.hms.ads.consent.bean.AdProvider
import com.huawei.hms.ads.consent.constant.ConsentStatus
import com.huawei.hms.ads.consent.inter.ConsentUpdateListener

class ConsentUpdateHandler(
    private val manager: ConsentManager,
    private val callback: ConsentManager.ConsentStatusCallback?,
) : ConsentUpdateListener {
    override fun onFail(errorDescription: String?) {
        manager.consentStatus =
            ConsentStatus.UNKNOWN.value
        callback?.onConsentStatus(ConsentStatus.UNKNOWN.value)
    }

    override fun onSuccess(
        consentStatus: ConsentStatus,
        isNeedConsent: Boolean,
        adProviders: List<AdProvider>?,
    ) {
        manager.consentStatus = consentStatus.value
        ConsentManager.consentRequired = isNeedConsent
        if (adProviders != null) {
            manager.providers.clear()
            manager.providers.addAll(adProviders)
        }
        if (isNeedConsent) {
            // Only an UNKNOWN status with consent required asks the user. A known status, such as
            // PERSONALIZED, goes straight to applyConsentStatus, where it becomes non-personalized
            // 0.
            if (consentStatus === ConsentStatus.UNKNOWN) {
                ConsentManager.showConsentDialog(
                    manager,
                    adProviders, callback
                )
            } else {
                manager.applyConsentStatus(consentStatus.value, callback)
            }
        } else {
            // When consent is not required, the reported status is applied as is; any value other
            // than PERSONALIZED requests non-personalized ads.
            manager.applyConsentStatus(consentStatus.value, callback)
        }
    }
}
