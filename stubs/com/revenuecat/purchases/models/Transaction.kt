// Stand-in for the RevenueCat SDK (a billing service, not rebuilt here): a one-time purchase.
package com.revenuecat.purchases.models

class Transaction(
    val productId: String,
)
