/*
 * Adapts a store task's failure to the (list, error) handler that the success listeners also call,
 * so one handler serves both outcomes.
 */
package app.huawei

import app.dispatch2.CallbackDispatcher
import com.huawei.hmf.tasks.OnFailureListener

/**
 * Hands a failed store request to its handler with no result and the error that
 * CallbackDispatcher maps from the store's status code. kind only names the request (0 owned
 * purchases, 1 purchase history, 2 product details).
 */
class FailureListener<T>(
    private val handler: (List<T>?, HuaweiError?) -> Unit,
    val kind: Int,
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        // The list is always null here, so the handler tells a failure apart by its non-null
        // error.
        val onError: (HuaweiError?) -> Unit = { error -> handler(null, error) }
        CallbackDispatcher(onError).onFailure(exception)
    }
}
