/*
 * Success path of the purchaser-info query: writes the owned products into the debug map as text.
 */
package app.purchase2

import com.revenuecat.purchases.PurchaserInfo

/**
 * Adds the purchaser info to the debug map and hands the map on.
 */
class PurchaserInfoSuccessCallback(
    private val map: MutableMap<String, String>,
    private val listener: InfoMapListener,
) : (PurchaserInfo) -> Unit {
    override fun invoke(info: PurchaserInfo) {
        // Bracketed and comma-separated: subscriptions a and b give "[a, b]", and none gives "[]".
        map["activeSubscriptions"] = info.activeSubscriptions.joinToString(", ", "[", "]")
        map["nonSubscriptionTransactions"] =
            info.nonSubscriptionTransactions.joinToString(", ", "[", "]") { it.productId }
        // The listener receives the map only after both entries are written.
        listener.onInfoMap(map)
    }
}
