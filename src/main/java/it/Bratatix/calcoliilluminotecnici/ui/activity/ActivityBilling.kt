/*
 * Builds the purchase screen in two steps. It first assembles the list of items that a purchase
 * unlocks. It then picks a ShopTask for the build flavor, Google or Huawei, and starts it. Both
 * kinds of task share the same items, the same subscription check and the same callback, which
 * hands purchase results to SettingsManager. Activity results are forwarded to the task.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import app.catalog.SheetCatalog
import app.huawei.BillingController
import app.purchase.SettingsManager
import app.purchase2.GooglePurchaseTask
import app.purchase2.PurchaseItem
import app.purchase2.ShopTask
import app.text.formatTitle

import app.calcoli.ui.BaseActivity

import it.Bratatix.androidutilsx.jni.StringNativeLib

import it.ettoregallina.calcoliilluminotecnici.huawei.BuildConfig
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class ActivityBilling : BaseActivity() {

    /**
     * Assigned in onCreate; if onActivityResult ran before that, reading this lateinit would
     * throw.
     */
    private lateinit var bUtils: ShopTask

    /**
     * The lambda reads isSubscribed at each call, so the task always sees the current value rather
     * than the one from creation time.
     */
    private val proStatusProvider: () -> Boolean = { isSubscribed }

    private val purchaseCallback: (Boolean, Activity, Boolean) -> Unit =
            { purchased, activity, showDialogOnError ->
                SettingsManager.getInstance(this)
                        .handlePurchase(purchased, activity, showDialogOnError)
            }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        bUtils.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The list order is a no-advertising row, then one row per visible catalog element, then
        // the R.string.formulario row; each row has a top divider.
        val itemsList = ArrayList<PurchaseItem>()

        itemsList.add(
                PurchaseItem(
                        title = getString(R.string.no_advertising),
                        enabled = false,
                        topDivider = true
                )
        )

        // Null catalog entries are dropped; highlighted elements become disabled rows, and the
        // rest become enabled rows.
        val channels = SheetCatalog().visibleElements.filterNotNull()
                .map { catalogElement ->
                    PurchaseItem(
                            title = getString(catalogElement.titleResId).formatTitle(),
                            enabled = !catalogElement.highlighted,
                            topDivider = true
                    )
                }
        itemsList.addAll(channels)

        itemsList.add(
                PurchaseItem(
                        title = getString(R.string.formulario),
                        enabled = false,
                        topDivider = true
                )
        )

        // Any flavor other than "google" or "huawei" throws, so a new flavor needs its own branch
        // here.
        bUtils = when (BuildConfig.FLAVOR) {
            "google" -> GooglePurchaseTask(
                    activity = this,
                    publicKey = StringNativeLib.str347951FromJNI(),
                    itemsList = itemsList,
                    proStatusProvider = proStatusProvider,
                    purchaseCallback = purchaseCallback
            )
            "huawei" -> {
                // Only the Huawei branch passes explicit product ids; the Google task is built
                // without any.
                val productIds = listOf(
                        "lightingcalculations.pro.3months",
                        "lightingcalculations.pro.1year",
                        "lightingcalculations.pro.lifetime"
                )
                BillingController(
                        activity = this,
                        productIds = productIds,
                        publicKey = hppkFromJNI(),
                        itemsList = itemsList,
                        proStatusProvider = proStatusProvider,
                        purchaseCallback = purchaseCallback
                )
            }
            else -> throw IllegalArgumentException("Flavor ${BuildConfig.FLAVOR} non gestito")
        }

        // The task is first given enabled = false, then set up, then started, in that order.
        bUtils.run {
            enabled = false
            setup()
            start()
        }
    }

    companion object {
        /**
         * The companion's init runs when the class is initialised, so the native library is loaded
         * before hppkFromJNI can be called; if the library is missing, loading fails with
         * UnsatisfiedLinkError.
         */
        init {
            System.loadLibrary("f-native-lib")
        }
    }

    /**
     * Implemented in the native library loaded above; its result is used as the Huawei publicKey.
     */
    external fun hppkFromJNI(): String

}
