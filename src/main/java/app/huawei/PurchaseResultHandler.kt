/*
 * Handles the result of a purchase flow and reports to the message callback with an error text, a
 * verification-failed text, or null when at least one valid purchase came back. The raw purchase
 * strings are stored through IapClientHelper before they are checked.
 */
package app.huawei

import android.app.Activity
import com.huawei.hms.iap.entity.InAppPurchaseData
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.json.JSONException

class PurchaseResultHandler(
    private val activity: Activity,
    private val callback: HuaweiErrorMessages.MessageCallback,
) : (List<String>?, HuaweiError?) -> Unit {
    override fun invoke(result: List<String>?, error: HuaweiError?) {
        if (error != null) {
            callback.onMessage(activity.getString(HuaweiErrorMessages.errorMessageResId(error)))
            return
        }

        // Storing happens before parsing and filtering, so unparsable or inactive entries are
        // passed to storage as well, and so is a null result.
        IapClientHelper(activity).storePurchases(result)

        val dataList = result?.mapNotNull { data ->
            try {
                InAppPurchaseData(data)
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        }

        // kind 2: valid subscription; kind 1: non-consumable with purchase state 0 (purchased)
        val validPurchases = dataList?.filter { d ->
            (d.kind == 2 && d.isSubValid) ||
                    (d.kind == 1 &&
                            d.purchaseState == 0)
        }

        // A null result, an empty list, or a list with no active subscription or purchased
        // non-consumable all give the verification-failed message.
        if (validPurchases.isNullOrEmpty()) {
            callback.onMessage(activity.getString(R.string.butils_impossibile_verificare_acquisti))
        } else {
            callback.onMessage(null)
        }
    }
}
