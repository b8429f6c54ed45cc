/*
 * View helpers that parse HTML with the flags overload on API 24 and above, and set a themed
 * background drawable or an elevation.
 */
package app.util

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import androidx.annotation.DrawableRes

fun htmlToSpanned(html:String): Spanned {
    return if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(html, 0) else Html.fromHtml(html)
    }

fun View.setBackgroundRes(@DrawableRes resIdDrawable: Int) {
    background = resources.getDrawable(resIdDrawable, context.theme)
}

fun View.setElevation(elevation: Float) {
    this.elevation = elevation
}
