/*
 * The shop backend for the RevenueCat build. start fetches the purchaser info once and then either
 * closes the screen on error or reveals the shop. This backend ignores activity results, and its
 * store page uses the market scheme.
 */
package app.purchase2

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getPurchaserInfoWith
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * Shop backend of the Google flavour (RevenueCat). It reads what the user already owns; the
 * purchase results come back through RevenueCat's callbacks, not through activity results.
 * publicKey is the key of the Google flavour's store.
 */
class GooglePurchaseTask(
    activity: AppCompatActivity,
    val publicKey: String,
    itemsList: List<PurchaseItem>,
    proStatusProvider: () -> Boolean,
    purchaseCallback: (Boolean, Activity, Boolean) -> Unit,
) : ShopTask(activity, itemsList, proStatusProvider, purchaseCallback) {

    override fun start() {
        // The first lambda handles an error and the second the purchaser info; only one of them
        // runs.
        Purchases.sharedInstance.getPurchaserInfoWith(
            { error ->
                showToast(error.message)
                // The error message is shown and the screen closes, as in the Huawei backend.
                activity.finish()
            },
            { info ->
                activity.findViewById<View>(R.id.progress_layout).visibility = View.GONE
                enabled = true
                // Any active subscription or any one-time transaction counts as owned, so a single
                // past product purchase is enough.
                if (info.activeSubscriptions.isNotEmpty() || info.nonSubscriptionTransactions.isNotEmpty())
                    ownedPurchaseFound()
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun marketUrl(): String = "market://details?id=" + activity.packageName
}
