/*
 * Adapts RevenueCat's error callback to the same three-argument callback that PurchaserCallback
 * uses.
 */
package billing

import app.purchase2.ActivePlan
import com.revenuecat.purchases.PurchasesError

/**
 * RevenueCat could not give the purchaser info: no plan, and the error text in place of the plan.
 */
class PurchaserErrorCallback(
    private val callback: (List<ActivePlan>?, Boolean, String?) -> Unit,
) : (PurchasesError) -> Unit {
    override fun invoke(error: PurchasesError) {
        // The flag is false, as on success, so only the non-null message tells an error apart from
        // a result.
        callback(null, false, error.message)
    }
}
