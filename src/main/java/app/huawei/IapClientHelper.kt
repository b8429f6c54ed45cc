/*
 * Wraps the store client for a context. PurchasesSuccessListener uses obtainOwnedPurchases for the
 * second owned-purchases request, and SettingsManager.refreshLicense saves the merged result
 * through storePurchases.
 */
package app.huawei

import android.content.Context
import android.preference.PreferenceManager
import android.util.Base64
import com.huawei.hmf.tasks.Task
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.OwnedPurchasesResult
import org.json.JSONArray
import java.security.SecureRandom

/**
 * The store client of a context, and the copy of the owned purchases that the licence screen
 * shows (preference "hlpc": 22 random characters, then the Base64 of a JSON array of the purchase
 * texts).
 */
class IapClientHelper(private val context: Context) {

    fun obtainOwnedPurchases(request: OwnedPurchasesReq): Task<OwnedPurchasesResult> =
        Iap.getIapClient(context).obtainOwnedPurchases(request)

    /**
     * Each call overwrites the stored copy. A null list is saved as an empty JSON array after a
     * fresh random prefix.
     */
    fun storePurchases(purchases: List<String>?) {
        // 16 random bytes give 22 Base64 characters without padding.
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val prefix = Base64.encodeToString(salt, Base64.NO_PADDING or Base64.NO_WRAP)
        val json = JSONArray(purchases.orEmpty()).toString()
        // The JSON is encoded as UTF-8 before Base64. A reader must drop the first 22 characters,
        // decode the rest, then parse the array.
        val encoded = Base64.encodeToString(json.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        // apply writes in the background, so this returns before the value is on disk.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("hlpc", prefix + encoded)
            .apply()
    }
}
