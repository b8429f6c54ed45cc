/*
 * Handles the result of a consent update. On success it copies the status into the ConsentManager
 * and the consent-required flag into its companion. It then opens the consent dialog when consent
 * is needed, without applying any status. On failure it only shows the error text as a long toast,
 * and the callback is never invoked.
 */
package app.huawei

import android.widget.Toast
import com.huawei.hms.ads.consent.bean.AdProvider
import com.huawei.hms.ads.consent.constant.ConsentStatus
import com.huawei.hms.ads.consent.inter.ConsentUpdateListener

class ConsentToastListener(
    private val manager: ConsentManager,
    private val callback: ConsentManager.ConsentStatusCallback?,
) : ConsentUpdateListener {
    override fun onFail(errorDescription: String?) {
        Toast.makeText(manager.context, errorDescription, Toast.LENGTH_LONG).show()
    }

    override fun onSuccess(
        consentStatus: ConsentStatus,
        isNeedConsent: Boolean,
        adProviders: List<AdProvider>?,
    ) {
        manager.consentStatus = consentStatus.value
        ConsentManager.consentRequired = isNeedConsent
        // A null provider list leaves the previously stored providers in place.
        if (adProviders != null) {
            manager.providers.clear()
            manager.providers.addAll(adProviders)
        }
        if (isNeedConsent) {
            ConsentManager.showConsentDialog(
                manager,
                adProviders,
                callback
            )
        }
    }
}
