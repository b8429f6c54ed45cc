/*
 * Second step of the owned-purchases query used by BillingController and SettingsManager. It runs
 * when the first request succeeds, sends the second request, and calls handler once, with the
 * merged list or with an error.
 */
package app.huawei

import android.content.Context
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult

/**
 * Adds the owned purchases of the first request to owned, asks the store for those of nextRequest
 * through the helper, and hands the whole list to the handler (or the failure of that request).
 */
class PurchasesSuccessListener(
    private val owned: MutableList<String>,
    context: Context,
    private val nextRequest: OwnedPurchasesReq,
    private val helper: IapClientHelper,
    private val handler: (List<String>?, HuaweiError?) -> Unit,
) : OnSuccessListener<OwnedPurchasesResult> {
    override fun onSuccess(result: OwnedPurchasesResult) {
        // A null list counts as empty, so a user with no purchases still reaches the handler with
        // an empty list.
        owned.addAll(result.inAppPurchaseDataList.orEmpty())
        helper.obtainOwnedPurchases(nextRequest)
            .addOnSuccessListener { next ->
                owned.addAll(next.inAppPurchaseDataList.orEmpty())
                // Both answers go into the same owned list, first answer first, so [a] and then
                // [b] give [a, b].
                handler(owned, null)
            }
            .addOnFailureListener(FailureListener(handler, 0))
    }
}
