/*
 * Base of a store-specific shop. setup builds the feature list from itemsList, subclasses then
 * load and sell products, and every purchase outcome ends in purchaseCallback with the activity.
 * Of ownedPurchaseFound and purchaseCompleted, only the first checks proStatusProvider and only
 * the second closes the activity. showToast and showMessage are how subclasses and the purchase
 * callbacks report errors to the user.
 */
package app.purchase2

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import app.ui.ColoredToast
import app.util.NumberUtils
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * A shop backend for ActivityBilling: it shows the shop layout with the list of what PRO gives,
 * loads the products of its store and hands completed purchases to purchaseCallback.
 */
abstract class ShopTask(
    @JvmField val activity: AppCompatActivity,
    private val itemsList: List<PurchaseItem>,
    private val proStatusProvider: () -> Boolean,
    private val purchaseCallback: (Boolean, Activity, Boolean) -> Unit,
) {
    /**
     * Whether the products can be bought; false until the store has answered.
     */
    var enabled = false

    open fun setup() {
        activity.setContentView(R.layout.activity_billing)
        // 12dp of padding around each row, converted to whole pixels by toInt.
        val padding = NumberUtils.dpToPixels(activity, 12f).toInt()
        val features = activity.findViewById<LinearLayout>(R.id.features_layout)
        // Rows are added in list order; a row that asks for a top divider gets a full-width line,
        // 1 pixel high, just above it.
        for (item in itemsList) {
            if (item.topDivider) {
                val divider = View(activity)
                divider.setBackgroundResource(R.color.listview_divider_color)
                features.addView(divider, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1))
            }
            val row = TextView(activity)
            row.text = item.title
            row.isEnabled = item.enabled
            row.setPadding(padding, padding, padding, padding)
            features.addView(row)
        }
    }

    abstract fun start()

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /** Store page of this app. */
    abstract fun marketUrl(): String

    /** The store reports a valid purchase that the licence does not have yet. */
    fun ownedPurchaseFound() {
        // Skips the callback when the licence is already PRO, so repeated store answers do not
        // report the same purchase again.
        if (!proStatusProvider()) purchaseCallback(true, activity, false)
    }

    /** A purchase was completed: the licence becomes PRO and the shop closes. */
    fun purchaseCompleted() {
        // The callback runs before finish, while the activity it receives is still alive.
        purchaseCallback(true, activity, false)
        activity.finish()
    }

    fun showToast(message: String) {
        // A long toast in the app's coloured style.
        ColoredToast.makeColoredToast(activity, message, Toast.LENGTH_LONG).show()
    }

    fun showMessage(@StringRes message: Int) {
        // Resolves the resource first, so both paths end in the same toast.
        showToast(activity.getString(message))
    }
}
