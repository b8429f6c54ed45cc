// Stand-in for the RevenueCat SDK (a billing service, not rebuilt here): the lambda forms of its
// calls. Purchaser info is what Purchases holds (unpaid by default); a purchase never completes:
// onError gets a cancelled error with userCancelled = true. Answers come on the main looper.
package com.revenuecat.purchases

import android.app.Activity
import com.revenuecat.purchases.models.Transaction

fun Purchases.getPurchaserInfoWith(
    onError: (PurchasesError) -> Unit,
    onSuccess: (PurchaserInfo) -> Unit,
) {
    // onError is never called here; the SDK calls it when fetching purchaser info fails.
    post { onSuccess(purchaserInfo()) }
}

fun Purchases.purchasePackageWith(
    activity: Activity,
    packageToPurchase: Package,
    onError: (PurchasesError, Boolean) -> Unit,
    onSuccess: (Transaction, PurchaserInfo) -> Unit,
) {
    post { onError(PurchasesError("Purchase cancelled: no store in this build"), true) }
}

fun Purchases.purchasePackageWith(
    activity: Activity,
    packageToPurchase: Package,
    upgradeInfo: UpgradeInfo,
    onError: (PurchasesError, Boolean) -> Unit,
    onSuccess: (Transaction?, PurchaserInfo) -> Unit,
) {
    post { onError(PurchasesError("Purchase cancelled: no store in this build"), true) }
}
