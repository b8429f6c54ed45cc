/*
 * Ends the loading state of the bought SKU and lets the shop task record the purchase and close.
 */
package app.purchase2

import com.revenuecat.purchases.PurchaserInfo
import com.revenuecat.purchases.models.Transaction
import it.Bratatix.butils.SkuView

/**
 * A RevenueCat purchase went through: the SKU stops loading and the shop task records it.
 */
class PurchaseSuccessCallback(
    private val skuView: SkuView,
    private val shopTask: ShopTask,
) : (Transaction?, PurchaserInfo) -> Unit {
    override fun invoke(transaction: Transaction?, info: PurchaserInfo) {
        skuView.setLoading(false)
        // purchaseCompleted also finishes the activity, so the view is updated first.
        shopTask.purchaseCompleted()
    }
}
