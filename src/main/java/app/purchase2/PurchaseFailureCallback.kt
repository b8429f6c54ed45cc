/*
 * Undoes the pending state of a SKU view after a failed RevenueCat purchase and reports the
 * failure through the shop task.
 */
package app.purchase2

import com.revenuecat.purchases.PurchasesError
import it.Bratatix.butils.SkuView

/**
 * A RevenueCat purchase (or, with isUpgrade, a switch of subscription) did not go through: the
 * SKU can be tapped again, and the error is shown unless the user cancelled.
 */
class PurchaseFailureCallback(
    private val shopTask: ShopTask,
    val isUpgrade: Boolean,
    private val skuView: SkuView,
) : (PurchasesError, Boolean) -> Unit {
    override fun invoke(error: PurchasesError, userCancelled: Boolean) {
        // Enabled again first, so a retry is possible even when no toast follows.
        skuView.isEnabled = true
        skuView.setLoading(false)
        // A cancel by the user shows nothing; any other failure shows the error's own message.
        if (!userCancelled) shopTask.showToast(error.message)
    }
}
