/*
 * Reports whether the context's current configuration lays out right to left.
 */
package app.util

import android.content.Context
import android.view.View

fun isRtl(context: Context): Boolean {
    val config = context.resources.configuration
    return config.layoutDirection == View.LAYOUT_DIRECTION_RTL
}
