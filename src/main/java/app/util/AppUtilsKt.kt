/*
 * App-wide helpers that build a label followed by the app's colon string, delete file trees, and
 * append an inline key icon to text.
 */
package app.util

import android.content.Context
import android.text.SpannableString
import android.text.style.ImageSpan
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import java.io.File

fun formatWithColon(@StringRes stringId: Int, context: Context): String
    =String.format("%s%s", context.getString(stringId), context.getString(R.string.punt_colon))

fun File.deleteRecursively(): Boolean {
    if (this.isDirectory) {
        for (child in this.list() ?: arrayOf<String>()) {
            // Children are deleted depth-first; the first failure returns false and leaves the
            // remaining entries in place.
            if (!File(this, child).deleteRecursively()) {
                return false
            }
        }
    }
    return try {
        this.delete()
    } catch (securityException: SecurityException) { // Continue function even if access is denied
        false
    }
}

fun withKeyIcon(context: Context, sText:String?): SpannableString {
    // The three trailing spaces give the icon a slot, since the span covers only the final
    // character.
    val string = "$sText   "
    val spannableString = SpannableString(string)
    val drawable = ContextCompat.getDrawable(context, R.drawable.chiave_grigia)
    if (drawable != null) {
        //Lower by 7 dp the icon from the line:
        val d: Float = context.resources.displayMetrics.density
        // Converts 7 dp to pixels, so a density of 2.0 gives 14 px; both vertical bounds shift by
        // this amount so the icon sits lower than the line.
        val dy=( 7f * d ).toInt() //.toInt() round to 0
        drawable.setBounds(0, dy, drawable.intrinsicWidth, drawable.intrinsicHeight + dy)
        spannableString.setSpan( ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), string.length - 1,string.length, 0)
    }
    return spannableString
}
