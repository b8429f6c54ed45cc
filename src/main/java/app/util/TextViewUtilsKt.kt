/*
 * Makes a TextView shrink its text uniformly so that it fits on one line, using the AndroidX
 * auto-size support.
 */
package app.util

import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/**
 * Keeps the text on one line, shrinking it as far as minSp (in sp) when it does not fit the width.
 * Only the first call sets the sizes, so a reused row keeps its original largest size.
 */
fun TextView.adjustTextSize(minSp: Float) {
    // Uniform auto-size already on means an earlier call. By then textSize may report the shrunk
    // size, so it is not read again.
    if (TextViewCompat.getAutoSizeTextType(this) == TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        return
    // With 14 sp at a scale of 2 this gives 28 px, and toInt drops any fraction.
    val minPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minSp, resources.displayMetrics).toInt()
    maxLines = 1
    // The largest size is the current textSize, never below minPx, and sizes step by 1 px. If
    // minPx is larger, both bounds are minPx and the size stays fixed.
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
        this, minPx, maxOf(minPx, textSize.toInt()), 1, TypedValue.COMPLEX_UNIT_PX)
}
