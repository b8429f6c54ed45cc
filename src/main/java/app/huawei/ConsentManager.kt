package app.huawei

import android.content.Context
import app.runnables.SearchCloseListener
import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.RequestOptions
import com.huawei.hms.ads.consent.bean.AdProvider
import com.huawei.hms.ads.consent.constant.ConsentStatus

class ConsentManager(
    @JvmField val context: Context
) {
    /**
     * Stays UNKNOWN until an update listener stores a result.
     */
    var consentStatus: Int = ConsentStatus.UNKNOWN.value
    var consentDialog: ConsentDialog? = null
    var dialogShown = false
    val providers: ArrayList<AdProvider> = ArrayList()

    fun interface ConsentStatusCallback {
        fun onConsentStatus(status: Int)
    }

    companion object {
        /**
         * Null until the first successful consent update; shared across all managers.
         */
        @JvmField
        var consentRequired: Boolean? = null

        fun showConsentDialog(
            manager: ConsentManager,
            providers: List<AdProvider>?,
            callback: ConsentStatusCallback?,
        ) {
            // No dialog when the screen has ended (dialogShown), one is still on screen or there
            // are no providers; in that case the callback is never invoked.
            if (manager.dialogShown || manager.consentDialog?.isShowing == true || providers.isNullOrEmpty()) return
            val dialog = ConsentDialog(manager.context, providers)
            // Touching outside cannot dismiss the dialog, so the user has to make a choice.
            dialog.setCanceledOnTouchOutside(false)
            dialog.listener = SearchCloseListener(manager, callback)
            dialog.show()
            manager.consentDialog = dialog
        }
    }

    fun applyConsentStatus(status: Int, callback: ConsentStatusCallback?) {
        // Builds on any existing global options so that their other settings are kept.
        val options = if (HwAds.getRequestOptions() == null) {
            RequestOptions()
        } else {
            HwAds.getRequestOptions()
        }

        // Under-age promise 0: setting it to true returns no ads; non-personalized 0 allows all ads, 1 only non-personalized
        val newOptions = options.toBuilder()
            .setTagForUnderAgeOfPromise(0)
            .setNonPersonalizedAd(
                if (status == ConsentStatus.PERSONALIZED.value) 0 else 1
            )
            .build()

        HwAds.setRequestOptions(newOptions)

        // Called only after the new options are set, so the callback sees the applied state.
        callback?.onConsentStatus(status)
    }
}
