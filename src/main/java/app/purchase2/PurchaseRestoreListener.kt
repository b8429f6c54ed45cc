/*
 * Reduces a RevenueCat restore result to a single onMessage call. The activity only supplies the
 * localized text for the case where nothing is owned.
 */
package app.purchase2

import app.huawei.HuaweiErrorMessages
import com.revenuecat.purchases.PurchaserInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityLicenza
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * Result of a RevenueCat restore: null when something is owned, otherwise the text to show.
 * licenseKey is the key of the Google flavour's store.
 */
class PurchaseRestoreListener(
    val licenseKey: String,
    private val activity: ActivityLicenza,
    private val callback: HuaweiErrorMessages.MessageCallback,
) : ReceivePurchaserInfoListener {
    override fun onReceived(purchaserInfo: PurchaserInfo) {
        // Either an active subscription or any one-time purchase counts as owned; only when both
        // lists are empty does the restore count as failed.
        if (purchaserInfo.activeSubscriptions.isEmpty() && purchaserInfo.nonSubscriptionTransactions.isEmpty())
            callback.onMessage(activity.getString(R.string.butils_impossibile_verificare_acquisti))
        else
            callback.onMessage(null)
    }

    override fun onError(error: PurchasesError) {
        // A failed request passes the error text straight on, so the caller gets a text to show on
        // both failure paths.
        callback.onMessage(error.message)
    }
}
