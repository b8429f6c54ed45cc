// Stand-in for the RevenueCat SDK (a billing service, not rebuilt here): receives purchaser info.
package com.revenuecat.purchases.interfaces

import com.revenuecat.purchases.PurchaserInfo
import com.revenuecat.purchases.PurchasesError

interface ReceivePurchaserInfoListener {
    fun onReceived(purchaserInfo: PurchaserInfo)

    fun onError(error: PurchasesError)
}
