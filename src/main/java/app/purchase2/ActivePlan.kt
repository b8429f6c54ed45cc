package app.purchase2

import android.content.Context
import java.util.Date

/**
 * A plan the user owns, as the licence screen lists it. expiryDate is null for one-time products.
 */
class ActivePlan(
    val name: String,
    val productId: String,
    val expiryDate: Date?,
    val isLifetime: Boolean,
) {
    /** The plan's name, or its product id when the store gave no name. */
    fun describe(context: Context): String = name.ifEmpty { productId }
}
