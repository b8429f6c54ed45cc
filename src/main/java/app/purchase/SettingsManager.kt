/*
 * Stores the licence as a single string: licenseType gives PRO only for that exact name and treats
 * a missing or other value as FREE. handlePurchase upgrades at once. refreshLicense runs the same
 * two-step owned-purchases query as BillingController and rewrites both the licence and the
 * purchase copy kept by IapClientHelper. getInstance builds a new object on each call, over the
 * application context.
 */
package app.purchase

import android.app.Activity
import android.content.Context
import android.preference.PreferenceManager
import app.calcoli.ui.PurchaseRequestFactory
import app.huawei.FailureListener
import app.huawei.HuaweiError
import app.huawei.HuaweiErrorMessages
import app.huawei.IapClientHelper
import app.huawei.PurchasesSuccessListener
import app.ui.ColoredProgressDialog
import app.util.showMessageDialog
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.InAppPurchaseData
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.json.JSONException

/**
 * The app's licence. It is FREE until the store says otherwise: a completed purchase
 * (handlePurchase) or the store's list of owned purchases (refreshLicense). It is kept under
 * "SETTINGS" in the default preferences, a key that the settings backup leaves out.
 */
class SettingsManager private constructor(private val context: Context) {

    enum class LicenseType { FREE, PRO }

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Read from the preferences each time, so it always reflects the last saved licence.
     */
    val isSubscribed: Boolean
        get() = licenseType() == LicenseType.PRO

    fun licenseType(): LicenseType =
            if (preferences.getString(KEY_LICENSE, null) == LicenseType.PRO.name) LicenseType.PRO
            else LicenseType.FREE

    /**
     * Result of a purchase flow: a completed purchase makes the licence PRO; otherwise the licence
     * is left as it is and, when asked, the failure is shown.
     */
    fun handlePurchase(purchased: Boolean, activity: Activity, showDialogOnError: Boolean) {
        // A failed purchase never downgrades, so a PRO licence survives a cancelled purchase.
        if (purchased) {
            saveLicense(LicenseType.PRO)
        } else if (showDialogOnError) {
            activity.showMessageDialog(null, activity.getString(R.string.butils_impossibile_completare_acquisto))
        }
    }

    /**
     * Asks the store for the owned purchases (subscriptions, then one-time products) and stores the
     * licence they give. Without forceNetworkLoad a licence already stored is kept. A failed request
     * leaves the licence unchanged.
     */
    fun refreshLicense(forceNetworkLoad: Boolean, showProgressDialog: Activity?, showErrorDialogs: Boolean) {
        // Any stored value counts, FREE included, so without force a FREE licence is not checked
        // again.
        if (!forceNetworkLoad && preferences.contains(KEY_LICENSE)) return

        // A progress dialog appears only when an activity is given; the same activity then shows
        // any error.
        val progressDialog = showProgressDialog?.let {
            ColoredProgressDialog.create(it, null, it.getString(R.string.butils_caricamento))
        }
        // Called once per refresh, from either listener. It dismisses the progress dialog first,
        // then handles the error or the list.
        val handler = { purchases: List<String>?, error: HuaweiError? ->
            progressDialog?.dismiss()
            if (error != null) {
                if (showErrorDialogs)
                    showProgressDialog.showMessageDialog(null, context.getString(HuaweiErrorMessages.errorMessageResId(error)))
            } else {
                // The purchase copy is saved before the licence, whether or not any purchase is
                // valid.
                IapClientHelper(context).storePurchases(purchases)
                // The result replaces the stored licence in both directions: no valid purchase
                // writes FREE, even over an earlier PRO.
                saveLicense(if (hasValidPurchase(purchases)) LicenseType.PRO else LicenseType.FREE)
            }
        }

        // Type 2 goes first and type 1 follows through PurchasesSuccessListener, so the handler
        // sees both lists merged.
        val task = Iap.getIapClient(context).obtainOwnedPurchases(PurchaseRequestFactory.createPurchasesRequest(2))
        task.addOnSuccessListener(PurchasesSuccessListener(mutableListOf(), context,
                PurchaseRequestFactory.createPurchasesRequest(1), IapClientHelper(context), handler))
        // If the first request fails, the handler gets a null list and the error, and the second
        // request is never sent.
        task.addOnFailureListener(FailureListener(handler, 0))
    }

    /**
     * Entries that fail to parse are skipped, so one bad item cannot hide a valid one. A null or
     * empty list gives false.
     */
    private fun hasValidPurchase(purchases: List<String>?): Boolean =
            purchases.orEmpty().any { data ->
                val d = try {
                    InAppPurchaseData(data)
                } catch (e: JSONException) {
                    null
                }
                // kind 2: valid subscription; kind 1: non-consumable with purchase state 0
                d != null && ((d.kind == 2 && d.isSubValid) || (d.kind == 1 && d.purchaseState == 0))
            }

    private fun saveLicense(type: LicenseType) {
        // Saved by name, which is the form licenseType compares against.
        preferences.edit().putString(KEY_LICENSE, type.name).apply()
    }

    companion object {
        private const val KEY_LICENSE = "SETTINGS"

        /** The licence lives in the preferences, so every instance reads the same state. */
        @JvmStatic
        fun getInstance(context: Context): SettingsManager = SettingsManager(context.applicationContext)
    }
}
