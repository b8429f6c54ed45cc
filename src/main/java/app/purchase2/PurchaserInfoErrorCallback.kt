/*
 * Error path of the purchaser-info query for the debug bundle; PurchaserInfoSuccessCallback is the
 * success path.
 */
package app.purchase2

import com.revenuecat.purchases.PurchasesError

/**
 * Adds the error to the debug map and hands the map on.
 */
class PurchaserInfoErrorCallback(
    private val map: MutableMap<String, String>,
    private val listener: InfoMapListener,
) : (PurchasesError) -> Unit {
    override fun invoke(error: PurchasesError) {
        // The key names the failed call, so the map shows where the error came from.
        map["getPurchaserInfo()"] = error.message
        listener.onInfoMap(map)
    }
}
