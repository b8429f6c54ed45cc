/*
 * Handles the store's answer to a purchase request. It launches the payment screen that the answer
 * carries, or reports PAY_FAILED through the loading handler when that can't be done.
 */
package huawei

import androidx.appcompat.app.AppCompatActivity
import app.huawei.HuaweiError
import app.huawei.SkuLoadingHandler
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.iap.entity.PurchaseIntentResult

/**
 * The store accepted the purchase request: its payment screen is started for a result, which
 * comes back to ActivityBilling.onActivityResult. isSubscriptionUpgrade tells a switch from the
 * one valid subscription apart from a new purchase; the store handles both the same way.
 */
class PurchaseSuccessListener(
    private val loadingHandler: SkuLoadingHandler,
    private val activity: AppCompatActivity,
    val isSubscriptionUpgrade: Boolean,
) : OnSuccessListener<PurchaseIntentResult> {
    override fun onSuccess(result: PurchaseIntentResult) {
        val status = result.status
        // A null status, or one with no resolution, has no screen to start, so it goes straight to
        // the failure report.
        if (status != null && status.hasResolution()) {
            try {
                // The result comes back under REQUEST_PURCHASE, and the return skips the failure
                // report.
                status.startResolutionForResult(activity, REQUEST_PURCHASE)
                return
            } catch (e: Exception) {
                // A failed start is only logged; execution then falls through to PAY_FAILED.
                e.printStackTrace()
            }
        }
        loadingHandler(HuaweiError.PAY_FAILED)
    }

    companion object {
        /**
         * The requestCode that the screen receiving the result has to match.
         */
        const val REQUEST_PURCHASE = 4002
    }
}
