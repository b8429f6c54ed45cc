/*
 * Adapts a Context into a function from a string resource id to that string in the current locale.
 */
package billing

import android.content.Context

/**
 * Text of one information line of the licence screen.
 */
class PlanLineFormatter(private val context: Context) : (Int) -> CharSequence {
    override fun invoke(resId: Int): CharSequence = context.getString(resId)
}
