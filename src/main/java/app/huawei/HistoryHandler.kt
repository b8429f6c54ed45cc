/*
 * Records a history query's outcome in the shared results map, then passes the whole map to the
 * callback. An error goes under obtainHistory() as a localized message. A list goes under historyP
 * as text such as [a, b], and null gives [].
 */
package app.huawei

import android.app.Activity

class HistoryHandler(
    private val results: MutableMap<String, String>,
    private val activity: Activity,
    private val callback: HuaweiErrorMessages.DataCallback,
) : (List<String>?, HuaweiError?) -> Unit {
    override fun invoke(result: List<String>?, error: HuaweiError?) {
        if (error != null) {
            results["obtainHistory()"] = activity.getString(HuaweiErrorMessages.errorMessageResId(error))
        } else {
            val safe = result ?: emptyList()
            results["historyP"] = safe.joinToString(", ", "[", "]")
        }
        callback.onData(results)
    }
}
