/*
 * Builds the purchase screen. onCreate assembles the list of features, then creates a
 * StoreBillingUtils from two product identifiers, a string from native code, that list and two
 * callbacks. It calls setup and then start. onActivityResult forwards purchase results to that
 * same instance.
 */
package it.Bratatix.calcoliilluminotecnici.activityvarie

import lib.common.billing.BillingUtils
import lib.common.billing.BillingFeature
import lib.common.utils.InputUtils
import lib.common.app.PurchaseManager
import lib.common.app.activities.BaseActivity
import lib.common.app.menu.MainMenu
import lib.store.impl.StoreBillingUtils

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import it.ettoregallina.calcoliilluminotecnici.huawei.R

class ActivityBilling : BaseActivity() {

    /**
     * Because it is declared external, its body must come from a native library that is loaded
     * before the first call.
     */
    external fun hppkFromJNI(): String
    /**
     * Assigned in onCreate. Any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var billingUtils: BillingUtils

    /**
     * Being a lambda, isPro() is evaluated each time the billing code calls it, not once.
     */
    val proStatusProvider = { isPro() }

    val purchaseHandler: (Boolean, Activity, Boolean) -> Unit = { isSubscription: Boolean, activity: Activity, isSpecialOffer: Boolean ->
        PurchaseManager.getInstance(this@ActivityBilling).handlePurchase(isSubscription, activity, isSpecialOffer)
    }

    /**
     * Riceve il risultato dal billing processo di acquisto e lo gestisce opportunamente.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int,
                                         data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        billingUtils.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The order is no-advertising first, then one entry per MainMenu element, flagged when
        // that element is not free, then the formula list last.
        val items = mutableListOf<BillingFeature>().apply {
            add(BillingFeature(getString(R.string.no_advertising), false, true))
            MainMenu().elements.map {
                BillingFeature(InputUtils.formatTitle(getString(it.resIdTitolo)), !it.isFree, true)
            }.forEach { add(it) }
            add(BillingFeature(getString(R.string.formulario), false, true))
        }

        billingUtils = StoreBillingUtils(
            this,
            listOf("lightingcalculations.pro.3months", "lightingcalculations.pro.1year"),
            hppkFromJNI(),
            items,
            proStatusProvider,
            purchaseHandler
        )
        billingUtils.setup()
        billingUtils.start()
    }
}
