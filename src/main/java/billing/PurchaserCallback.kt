/*
 * Adapts RevenueCat's purchaser-info callback to a plain callback that takes the plan list, a flag
 * and an error text.
 */
package billing

import app.purchase2.ActivePlan
import com.revenuecat.purchases.PurchaserInfo
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityLicenza

/**
 * Turns RevenueCat's purchaser info into the plans of the licence screen: active subscriptions,
 * then one-time products. No plan gives null.
 */
class PurchaserCallback(
    private val activity: ActivityLicenza,
    private val callback: (List<ActivePlan>?, Boolean, String?) -> Unit,
) : (PurchaserInfo) -> Unit {
    override fun invoke(info: PurchaserInfo) {
        // A subscription gives its id as both first arguments and false as the last. Each one-time
        // transaction gives its productId and true, so a product bought twice gives two plans.
        val plans = info.activeSubscriptions.map { ActivePlan(it, it, null, false) } +
                info.nonSubscriptionTransactions.map { ActivePlan(it.productId, it.productId, null, true) }
        // Here the flag is always false and the error text null. An empty list, with no
        // subscriptions and no transactions, becomes null.
        callback(plans.ifEmpty { null }, false, null)
    }
}
