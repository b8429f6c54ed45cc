/*
 * Handles the outcome of starting a purchase from a SKU view. On error it reports the error,
 * re-enables the view and ends its loading state; on success it does nothing.
 */
package app.huawei

import it.Bratatix.butils.SkuView

class SkuLoadingHandler(
    private val billing: BillingController,
    private val skuView: SkuView,
) : (HuaweiError?) -> Unit {
    override fun invoke(error: HuaweiError?) {
        if (error != null) {
            billing.handleError(error)
            skuView.isEnabled = true
            skuView.setLoading(false)
        }
    }
}
