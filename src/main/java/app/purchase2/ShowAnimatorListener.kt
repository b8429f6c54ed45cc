/*
 * Restores a flexible height on the billing banner after its show animation.
 */
package app.purchase2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup
import it.Bratatix.butils.TopBillingView

/**
 * Gives the banner its natural height back once the show animation ends.
 */
class ShowAnimatorListener(private val view: TopBillingView) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // Assigning layoutParams again requests a new layout, so the view resizes to its content.
        view.layoutParams = view.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
    }
}
