/*
 * Holds one process-wide flag, which Java reads as a static field through JvmField.
 */
package huawei

/**
 * Whether the result of the last purchase request was handled; cleared before each request, so a
 * result is handled once.
 */
object PurchaseState {
    /**
     * It lives only in memory, so it is false again in a new process.
     */
    @JvmField
    var purchaseHandled = false
}
