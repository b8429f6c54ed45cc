/*
 * Receives the product list for the billing screen and either ends the activity or shows the
 * products. On success it hides the top billing view and the progress layout. It then picks the
 * quarterly subscription, the yearly subscription and the lifetime product. Each is bound to its
 * SKU view together with the purchases that PurchaseQueryHandler stored earlier.
 */
package app.huawei

import android.view.View
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.ProductInfo
import it.Bratatix.butils.TopBillingView
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import kotlin.jvm.internal.Ref

internal class ProductInfoHandler(
    private val billing: BillingController,
    private val purchasesResult: Ref.ObjectRef<List<InAppPurchaseData>?>,
) : (List<ProductInfo>?, HuaweiError?) -> Unit {
    override fun invoke(result: List<ProductInfo>?, error: HuaweiError?) {
        // An empty or null list counts as failure even when error is null, in which case
        // handleError receives null.
        if (result.isNullOrEmpty()) {
            billing.handleError(error)
            billing.activity.finish()
        } else {
            billing.activity.findViewById<TopBillingView>(R.id.top_billing_view)
                .setVisibleAnimated(false)
            billing.activity.findViewById<View>(R.id.progress_layout).visibility =
                View.GONE

            // Subscriptions are told apart by their ISO 8601 period: P3M is three months and P1Y
            // is one year. find returns the first match, or null if there is none.
            val trimestrale = result.find { it.subPeriod == "P3M" }
            val annuale = result.find { it.subPeriod == "P1Y" }
            // price type 1: non-consumable (lifetime)
            val lifetime = result.find { it.priceType == 1 }

            // A missing product is passed on as null. purchasesResult.element is null when the
            // query found no purchases, and otherwise holds only the valid ones.
            BillingController.bindSku(
                billing,
                trimestrale,
                billing.activity.findViewById(R.id.sku_trimestrale_view),
                purchasesResult.element
            )
            BillingController.bindSku(
                billing,
                annuale,
                billing.activity.findViewById(R.id.sku_annuale_view),
                purchasesResult.element
            )
            BillingController.bindSku(
                billing,
                lifetime,
                billing.activity.findViewById(R.id.sku_lifetime_view),
                purchasesResult.element
            )
        }
    }
}
