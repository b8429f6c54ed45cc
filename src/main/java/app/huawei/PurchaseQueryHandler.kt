/*
 * Turns the owned-purchases query into billing screen state, then starts loading product
 * information. Purchase strings are parsed, filtered to active purchases and kept in a Ref shared
 * with ProductInfoHandler. Subscription products (price type 2) are requested first.
 * SuccessListener receives the IAP request with price type 1 and the shared product list, and
 * FailureListener receives the handler.
 */
package app.huawei

import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.ProductInfo
import com.huawei.hms.iap.entity.ProductInfoReq
import kotlin.jvm.internal.Ref
import org.json.JSONException

internal class PurchaseQueryHandler(
    private val billing: BillingController,
) : (List<String>?, HuaweiError?) -> Unit {
    override fun invoke(result: List<String>?, error: HuaweiError?) {
        // Any error ends the activity after it is reported, and no product request is made.
        if (error != null) {
            billing.handleError(error)
            billing.activity.finish()
            return
        }

        // Stays null when there are no purchases; ProductInfoHandler reads it only once the
        // product request answers.
        val purchasesResult = Ref.ObjectRef<List<InAppPurchaseData>?>()

        if (!result.isNullOrEmpty()) {
            // Strings that fail to parse as JSON are logged and dropped instead of failing the
            // whole list.
            val dataList = result.mapNotNull { data ->
                try {
                    InAppPurchaseData(data)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    null
                }
            }

            // kind 2: valid subscription; kind 1: non-consumable with purchase state 0 (purchased)
            val validPurchases = dataList.filter { d ->
                (d.kind == 2 && d.isSubValid) ||
                        (d.kind == 1 &&
                                d.purchaseState == 0)
            }

            purchasesResult.element = validPurchases

            // When result is null or empty this block is skipped, so hasPurchases keeps its
            // earlier value.
            billing.hasPurchases = validPurchases.isNotEmpty()

            val hasLifetime = validPurchases.any { p ->
                p.kind == 1 &&
                        p.purchaseState == 0
            }

            // A lifetime purchase finishes the activity, but the product request below is still
            // sent.
            if (hasLifetime)
                billing.activity.finish()
        }

        val productIds = billing.productIds
        val owner = billing.activity

        // Recupero ProductInfo (abbonamenti + lifetime)
        val handler = ProductInfoHandler(billing, purchasesResult)

        val subsProductInfoReq = ProductInfoReq().apply {
            priceType = 2
            setProductIds(productIds)
        }
        val iapReq = ProductInfoReq().apply {
            priceType = 1
            setProductIds(productIds)
        }

        val allProducts = mutableListOf<ProductInfo>()

        Iap.getIapClient(owner)
            .obtainProductInfo(subsProductInfoReq)
            .addOnSuccessListener(SuccessListener(allProducts, owner, iapReq, handler))
            .addOnFailureListener(FailureListener(
                handler,
                2
            ))
    }
}
