/*
 * Built on ShopTask, which provides activity, enabled, showMessage, purchaseCompleted and
 * ownedPurchaseFound. Calls run in this order: start, then queryPurchases once the environment
 * check succeeds, then queryPurchases again after any purchase result that is not a verified
 * success. Owned purchases come from two chained requests, type 2 then type 1, through
 * PurchasesSuccessListener, which hands the merged list or the error to PurchaseQueryHandler.
 * Every failure is shown through handleError, which looks up the message for a HuaweiError.
 */
package app.huawei

import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.calcoli.ui.PurchaseRequestFactory
import app.dispatch2.CallbackDispatcher
import app.purchase2.PurchaseClickListener
import app.purchase2.PurchaseItem
import app.purchase2.ShopTask
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.ProductInfo
import huawei.PurchaseState
import huawei.PurchaseSuccessListener
import it.Bratatix.butils.SkuView
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Shop backend of the Huawei flavour (IAP). Once the store is ready it asks for the owned
 * purchases (PurchaseQueryHandler), then for the products (ProductInfoHandler), which bindSku
 * shows. A purchase comes back as an activity result, checked against publicKey.
 */
class BillingController(
    activity: AppCompatActivity,
    val productIds: List<String>,
    private val publicKey: String,
    itemsList: List<PurchaseItem>,
    proStatusProvider: () -> Boolean,
    purchaseCallback: (Boolean, Activity, Boolean) -> Unit,
) : ShopTask(activity, itemsList, proStatusProvider, purchaseCallback) {

    /**
     * Whether the store lists a valid purchase; one that the licence lacks is recorded.
     */
    var hasPurchases = false
        set(value) {
            // Setting the flag to true calls ownedPurchaseFound each time, so assigning true twice
            // records twice. Setting it to false only clears the flag.
            field = value
            if (value) ownedPurchaseFound()
        }

    override fun start() {
        // Runs only after the environment check succeeds, so the shop becomes clickable before the
        // owned purchases are requested.
        val onReady: () -> Unit = {
            enabled = true
            queryPurchases()
        }
        // An environment failure shows its message and then closes the screen, so the shop never
        // stays open without a ready store.
        val onError: (HuaweiError?) -> Unit = { error ->
            handleError(error)
            activity.finish()
        }
        // CallbackDispatcher adapts the task's success and failure to the plain lambdas above.
        Iap.getIapClient(activity).isEnvReady()
            .addOnSuccessListener(CallbackDispatcher(onReady))
            .addOnFailureListener(CallbackDispatcher(onError))
    }

    private fun queryPurchases() {
        val handler = PurchaseQueryHandler(this)
        // Request type 2 goes first. Its success listener then sends type 1 and merges both lists
        // before the handler runs.
        val task = Iap.getIapClient(activity).obtainOwnedPurchases(PurchaseRequestFactory.createPurchasesRequest(2))
        task.addOnSuccessListener(PurchasesSuccessListener(mutableListOf(), activity,
            PurchaseRequestFactory.createPurchasesRequest(1), IapClientHelper(activity), handler))
        // If the first request fails, the second is never sent and the handler gets a null list
        // with the error.
        task.addOnFailureListener(FailureListener(handler, 0))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes belong to other flows. The flag is set before parsing,
        // so only the first matching result is handled and a repeated delivery is ignored.
        if (requestCode != PurchaseSuccessListener.REQUEST_PURCHASE || PurchaseState.purchaseHandled) return
        PurchaseState.purchaseHandled = true

        val result = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data)
        when (result.returnCode) {
            // 0: paid
            0 -> if (isSigned(result.inAppPurchaseData, result.inAppDataSignature)) {
                // The return skips the reload below, which only unsuccessful outcomes reach.
                purchaseCompleted()
                return
            } else {
                handleError(HuaweiError.INVALID_TOKEN)
            }
            // 60000: cancelled by the user
            60000 -> handleError(HuaweiError.ORDER_CANCELED)
            else -> handleError(HuaweiError.PAY_FAILED)
        }
        // The products are loaded again, so the SKU that was loading can be tapped again.
        queryPurchases()
    }

    /**
     * Verifies the UTF-8 bytes of data with SHA256withRSA against publicKey, decoded from Base64
     * as an X.509 RSA key. Any exception is printed and gives false, so a malformed key, bad
     * Base64 or a null data string all count as unsigned.
     */
    private fun isSigned(data: String?, signature: String?): Boolean = try {
        val key = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
        Signature.getInstance("SHA256WithRSA").run {
            initVerify(key)
            update(data!!.toByteArray(Charsets.UTF_8))
            verify(Base64.decode(signature, Base64.DEFAULT))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    /**
     * The store page link, built from the running package name with the appmarket scheme.
     */
    override fun marketUrl(): String = "appmarket://details?id=" + activity.packageName

    /**
     * A null error is passed on as it is; HuaweiErrorMessages picks the message resource for it.
     */
    fun handleError(error: HuaweiError?) {
        showMessage(HuaweiErrorMessages.errorMessageResId(error))
    }

    companion object {
        /**
         * Shows one product on its SKU card, or hides the card when the store has no such product.
         * An owned product is marked active.
         */
        fun bindSku(billing: BillingController, info: ProductInfo?, view: SkuView, purchases: List<InAppPurchaseData>?) {
            // A product the store did not return hides the card. The method returns before setting
            // a listener, so any earlier listener stays on the card.
            if (info == null) {
                view.visibility = View.GONE
                return
            }
            view.visibility = View.VISIBLE
            view.nomeSku = info.productName
            view.prezzoSku = info.price
            // No original price and no sale mark, so these cards always show the plain price.
            view.prezzoOriginaleSku = null
            view.descrizioneSku = info.productDesc
            view.setSale(false)
            // The card is active if any owned purchase has the same productId, and a null list
            // counts as none. For example, owned ["a"] with product "b" leaves the card inactive.
            view.setActive(purchases?.any { it.productId == info.productId } == true)
            view.setLoading(false)
            view.setOnClickListener(PurchaseClickListener(billing, info, view, purchases))
            // Follows the shop's enabled flag at bind time, so a later change shows only after the
            // card is bound again.
            view.isEnabled = billing.enabled
        }
    }
}
