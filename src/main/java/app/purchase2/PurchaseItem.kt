package app.purchase2

/**
 * One row of the shop's list of what PRO gives; a disabled row is greyed out.
 */
class PurchaseItem(
    val title: String,
    val enabled: Boolean,
    val topDivider: Boolean,
)
