// Stand-in for the RevenueCat SDK (a billing service, not rebuilt here): a store where nothing is
// paid. Purchaser info lists only what a test put in testActiveSubscriptions and
// testOwnedProductIds (empty by default); restoring finds nothing more, and a purchase never
// completes (it ends as cancelled, see ListenerConversions.kt). Answers come on the main looper.
package com.revenuecat.purchases

import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.SkuDetails
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener
import com.revenuecat.purchases.models.Transaction

class Purchases private constructor() {

    fun restorePurchases(listener: ReceivePurchaserInfoListener) {
        post { listener.onReceived(purchaserInfo()) }
    }

    internal fun purchaserInfo() = PurchaserInfo(
        LinkedHashSet(testActiveSubscriptions),
        testOwnedProductIds.map { Transaction(it) })

    internal fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    companion object {
        /**
         * Built eagerly here; in the SDK, reading sharedInstance before Purchases.configure
         * throws.
         */
        val sharedInstance: Purchases = Purchases()

        /** Product ids of the active subscriptions. Only tests fill it; empty by default. */
        @JvmField
        val testActiveSubscriptions: MutableSet<String> = LinkedHashSet()

        /** Product ids of the one-time purchases owned. Only tests fill it; empty by default. */
        @JvmField
        val testOwnedProductIds: MutableSet<String> = LinkedHashSet()
    }
}

class PurchaserInfo(
    val activeSubscriptions: Set<String>,
    val nonSubscriptionTransactions: List<Transaction>,
)

enum class PackageType {
    THREE_MONTH,
    ANNUAL,
    LIFETIME,
}

class Package(
    val packageType: PackageType,
    val product: SkuDetails,
)

/** Replaces the subscription [oldSku] with the one bought. */
class UpgradeInfo(
    val oldSku: String,
    val prorationMode: Int? = null,
)

class PurchasesError(
    val message: String,
)
