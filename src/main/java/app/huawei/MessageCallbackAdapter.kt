/*
 * Lets a Kotlin lambda act as a MessageCallback, forwarding each message, including null.
 */
package app.huawei

class MessageCallbackAdapter(
    private val function: (String?) -> Unit,
) : HuaweiErrorMessages.MessageCallback {
    override fun onMessage(message: String?) {
        function(message)
    }
}
