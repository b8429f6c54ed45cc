package app.strings

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.market.ColorChannel

/** The text as it is shown in titles and messages: its first letter in upper case. */
fun String.toDisplayText(): String = ColorChannel.format(this)

/** The string resource as it is shown ([toDisplayText]). */
fun Fragment.getDisplayString(@StringRes resId: Int): String = getString(resId).toDisplayText()
