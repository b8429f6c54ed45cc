/*
 * A header for the billing screen that shows a title and a description inside this LinearLayout,
 * inflated from R.layout.view_top_billing. Its initial texts come from XML attributes, read
 * through ThemeIds.resourceIds when the view is built. Later they can be set from strings or from
 * string resources. setVisibleAnimated makes the view visible and runs a 500 ms ValueAnimator. The
 * animator's frame updates go to HeightAnimatorListener, and its start and end events go to
 * ShowAnimatorListener.
 */
package it.Bratatix.butils

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes

import app.purchase2.HeightAnimatorListener
import app.purchase2.ShowAnimatorListener
import app.purchase2.ThemeIds

import it.ettoregallina.calcoliilluminotecnici.huawei.R

class TopBillingView(context: Context, attrs: AttributeSet?)
        : LinearLayout(context, attrs) {

    fun setVisibleAnimated(visible: Boolean) {
        if (visible) {
            // The measured height is saved as the target before the layout height is forced to 0,
            // so the view becomes visible with no height and is then grown by the animator.
            measure(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            val finalHeight = measuredHeight

            layoutParams.height = 0
            visibility = VISIBLE

            val valueAnimator =
                    ValueAnimator.ofInt(measuredHeight, finalHeight).apply {
                        interpolator = AccelerateInterpolator()
                        duration = 500
                        // HeightAnimatorListener is handed the view and the target height it
                        // animates toward.
                        addUpdateListener(HeightAnimatorListener(this@TopBillingView,
                                finalHeight))
                        addListener(ShowAnimatorListener(this@TopBillingView))
                    }

            valueAnimator.start()
        } else {
            visibility = VISIBLE
        }
    }

    var title: String? = null
        set(title) {
            field = title
            findViewById<TextView>(it.ettoregallina.calcoliilluminotecnici.huawei.R.id.title_textview).text = title
        }

    /**
     * Resolves the resource and then sets the title property, so the TextView is updated by the
     * property's setter.
     */
    fun setTitle(@StringRes title: Int) {
        this.title = context.getString(title)
    }

    var description: String? = null
        set(description) {
            field = description
            findViewById<TextView>(it.ettoregallina.calcoliilluminotecnici.huawei.R.id.description_textview)
                    .text = description
        }

    fun setDescription(@StringRes description: Int) {
        this.description = context.getString(description)
    }

    /**
     * Placed after the property declarations because Kotlin runs initializers in the order they
     * are written; had it come first, the later "= null" initializers would wipe the texts set
     * here. The addView call must also come before the setters, since they look up views in the
     * inflated layout.
     */
    init {
        val v = LayoutInflater.from(context)
                .inflate(R.layout.view_top_billing, null)
        v.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        )
        addView(v)

        // A value of 0 for both defStyleAttr and defStyleRes applies no default style, so only
        // attributes written in XML are read, and getString gives null for any attribute that is
        // absent.
        context.theme.obtainStyledAttributes(
                attrs,
                ThemeIds.resourceIds, DEFAULT_STYLE, DEFAULT_STYLE
        ).apply {
            // Styleable indices: 1 is the title, 0 the description
            this@TopBillingView.title = getString(1)
            this@TopBillingView.description = getString(0)
            // Returns the TypedArray for reuse; it must come after the last getString.
            recycle()
        }
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }

}
