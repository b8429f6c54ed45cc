/*
 * Stateless helpers exposed as static methods for Java callers. clamp moves an out-of-range value
 * to the nearest bound, so -5 gives 0 and 300 gives 255. format changes only the first character,
 * using the default locale, so "lux" becomes "Lux".
 */
package app.market

import android.content.Context
import android.widget.ListView
import androidx.annotation.StringRes
import java.util.Locale

/** Small shared helpers: colour channels, titles as they are shown, and list styling. */
object ColorChannel {

    /** A colour channel value kept within 0..255. */
    @JvmStatic
    fun clamp(value: Int): Int = value.coerceIn(0, 255)

    /** A title as it is shown: its first letter in upper case. */
    @JvmStatic
    fun format(title: String): String = title.replaceFirstChar { it.titlecase(Locale.getDefault()) }

    /** The string resource, as a title ([format]). */
    @JvmStatic
    fun localizedTitle(context: Context, @StringRes titleRes: Int): String = format(context.getString(titleRes))

    /** Lists built in code show their rows without dividers. */
    @JvmStatic
    fun applyListStyle(listView: ListView) {
        listView.divider = null
        // Set to zero explicitly so no gap is left between rows.
        listView.dividerHeight = 0
    }
}
