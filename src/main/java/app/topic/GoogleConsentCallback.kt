/*
 * Wraps a lambda as a named function type and forwards the message unchanged.
 */
package app.topic

/**
 * Lets a Kotlin lambda receive the end of a consent request: null, or the reason of a failure.
 */
class GoogleConsentCallback(private val function: (String?) -> Unit) : (String?) -> Unit {
    override fun invoke(message: String?) {
        function(message)
    }
}
