/*
 * A two-step collector for store queries. The same class handles the first answer and, rebuilt
 * with no next request, the second answer, which ends the chain. T must match the items the
 * results carry (ProductInfo or purchase data strings), since the cast is not checked.
 */
package app.huawei

import android.app.Activity
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import com.huawei.hms.iap.entity.ProductInfoReq
import com.huawei.hms.iap.entity.ProductInfoResult

/**
 * Collects the items of two store requests into results: it adds the first answer, sends
 * nextRequest (product details, or the purchase history) and hands the whole list to the handler
 * once that answer is in too. A failure of the second request goes to the handler instead.
 */
class SuccessListener<T>(
    private val results: MutableList<T>,
    private val activity: Activity,
    private val nextRequest: Any?,
    private val handler: (List<T>?, HuaweiError?) -> Unit,
) : OnSuccessListener<Any> {
    override fun onSuccess(result: Any) {
        // A result of any other type adds nothing. A wrong T shows up only when the handler reads
        // an item.
        @Suppress("UNCHECKED_CAST")
        results.addAll(
            when (result) {
                is ProductInfoResult -> result.productInfoList
                is OwnedPurchasesResult -> result.inAppPurchaseDataList
                else -> null
            }.orEmpty() as List<T>
        )

        // The follow-up listener shares results and has no next request. Its onSuccess therefore
        // takes the else branch and hands the list over, stopping after two answers.
        val last = SuccessListener(results, activity, null, handler)
        val client = Iap.getIapClient(activity)
        // The FailureListener kind only labels which request failed: 2 for product details, 1 for
        // the purchase history.
        when (nextRequest) {
            is ProductInfoReq -> client.obtainProductInfo(nextRequest)
                .addOnSuccessListener(last)
                .addOnFailureListener(FailureListener(handler, 2))
            is OwnedPurchasesReq -> client.obtainOwnedPurchaseRecord(nextRequest)
                .addOnSuccessListener(last)
                .addOnFailureListener(FailureListener(handler, 1))
            else -> handler(results, null)
        }
    }
}
