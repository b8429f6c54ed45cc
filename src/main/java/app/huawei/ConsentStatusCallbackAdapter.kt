/*
 * Lets a Kotlin lambda act as a ConsentStatusCallback, forwarding each status unchanged.
 */
package app.huawei

class ConsentStatusCallbackAdapter(
    private val function: (Int) -> Unit,
) : ConsentManager.ConsentStatusCallback {
    override fun onConsentStatus(status: Int) {
        function(status)
    }
}
