/*
 * Gathers license and purchase state into an AppDataBundle and delivers it to the caller's lambda
 * through a BundleCallback. loadPurchaseInfo fills the bundle synchronously from the activity, the
 * default shared preferences and native library calls. It then starts an asynchronous store query
 * chosen by FLAVOR, and the lambda is not called here but by the info-map callback that holds the
 * bundle. With FLAVOR set to "huawei", the IAP owned-purchase query runs, and both its success and
 * failure listeners receive a HistoryHandler.
 */
package app.purchase

import android.preference.PreferenceManager
import app.calcoli.ui.BaseActivity
import app.calcoli.ui.PurchaseRequestFactory
import app.huawei.FailureListener
import app.huawei.HistoryHandler
import app.huawei.SuccessListener
import app.purchase2.PurchaserInfoErrorCallback
import app.purchase2.PurchaserInfoSuccessCallback
import appdata.AppDataBundle
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.iap.Iap
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getPurchaserInfoWith
import it.Bratatix.androidutilsx.jni.AndroidUtilsNativeLib
import it.ettoregallina.calcoliilluminotecnici.huawei.R

private const val FLAVOR = "huawei"

class PurchaseInfoLoader(private val context: BaseActivity) {
    /**
     * Reset to false at the start of each load; nothing in this class sets it to true.
     */
    var busy: Boolean = false

    /**
     * Adapts a plain lambda to the BundleCallback interface expected by the info-map callbacks.
     */
    private class FunctionCallback(private val function: (AppDataBundle) -> Unit) : BundleCallback {
        override fun onInfoReady(bundle: AppDataBundle) {
            function(bundle)
        }
    }

    fun loadPurchaseInfo(onInfoReady: (AppDataBundle) -> Unit) {
        val callback = FunctionCallback(onInfoReady)
        busy = false

        // A native result that comes back null is replaced by the text "null", so both slots
        // always hold non-null strings.
        val arrayInfo = arrayOf(
                AndroidUtilsNativeLib.dejcr6FromJNI(
                        context, context.getString(R.string.pkg_lck)) ?: "null",
                AndroidUtilsNativeLib.dejcr6FromJNI(
                        context, context.getString(R.string.pkg_lck_h)) ?: "null")

        val bundle = AppDataBundle().apply {
            subscribed = context.isSubscribed

            // lockPackages holds the raw resource strings, and decodedPackages below holds the
            // native results for the same two resources in the same order.
            lockPackages = arrayOf(context.getString(R.string.pkg_lck), context.getString(R.string.pkg_lck_h))

            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // A missing vf preference reads as 0, which counts as even; for example, n = 3 gives
            // vfEven false.
            val n = prefs.getInt("vf", 0)
            vfEven = n % 2 == 0
            vf = n
            vfk = prefs.getInt("vfk", 0)
            enabled = true

            flavor = FLAVOR
            nativeInfo = AndroidUtilsNativeLib.j74fijFromJNI(context)
            decodedPackages = arrayInfo
            if (FLAVOR == "huawei") {
                // isHuaweiMobileServicesAvailable returns 0 on success, so hmsAvailable is true
                // only when that check succeeds.
                hmsAvailable = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == 0
            }

            // A mutable copy, so entries can be added next to the license type after this point.
            infoMap = mapOf("Lic type" to SettingsManager.getInstance(context).licenseType().toString()).toMutableMap()
        }

        when (FLAVOR) {
            "google" -> {
                val infoMapCallback = GoogleInfoMapCallback(this, bundle, callback)
                // Starts with a single placeholder pair; the same map goes to both the error
                // callback and the success callback.
                val in_app = mapOf("#####" to "#####").toMutableMap()
                Purchases.sharedInstance.getPurchaserInfoWith(
                        PurchaserInfoErrorCallback(in_app, infoMapCallback),
                        PurchaserInfoSuccessCallback(in_app, infoMapCallback))
            }
            "huawei" -> {
                val infoMapCallback = HuaweiInfoMapCallback(this, bundle, callback)
                val in_app = mapOf("#####" to "#####").toMutableMap()

                val historyHandler = HistoryHandler(in_app, context, infoMapCallback)

                // Both requests come from the factory, with arguments 2 and 1. Only the first is
                // sent here, and the second is handed to the success listener.
                val activeRequest = PurchaseRequestFactory.createPurchasesRequest(2)
                val oldRequest = PurchaseRequestFactory.createPurchasesRequest(1)

                val activeRequestProdId = mutableListOf<String>()
                val task = Iap.getIapClient(context).obtainOwnedPurchaseRecord(activeRequest)
                task.addOnSuccessListener(SuccessListener(activeRequestProdId, context, oldRequest, historyHandler))
                // Failures are also routed to historyHandler, which holds infoMapCallback,
                // together with the value 1.
                task.addOnFailureListener(FailureListener(historyHandler, 1))
            }
            else -> throw IllegalArgumentException("Flavor non valido")
        }
    }
}
