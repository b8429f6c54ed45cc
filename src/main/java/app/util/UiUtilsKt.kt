/*
 * Context and EditText helpers that resolve theme colors, chain keyboard actions between fields
 * and show a plain OK dialog.
 */
@file:JvmName("UiUtilsKt")

package app.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

@ColorInt
fun Context.resolveThemeColor(@AttrRes attr: Int): Int {
    val theme: Resources.Theme = this.theme
    val typedValue = TypedValue()
    theme.resolveAttribute(attr, typedValue, true)
    // A non-zero resourceId means the attribute points to a color resource, which is then loaded;
    // otherwise data already holds the color value.
    return if (typedValue.resourceId != 0) {
        ContextCompat.getColor(this, typedValue.resourceId)
    } else {
        typedValue.data
    }
}

fun EditText.setNextFieldAction(nextField: EditText?) {
    if (nextField != null) {
        // Passes the next field to ImeActionListener; a field with no successor gets the Done
        // action instead.
        this.setOnEditorActionListener(ImeActionListener(nextField))
    } else {
        imeOptions = EditorInfo.IME_ACTION_DONE //Change the IME to display a "Done" button
    }
}

fun Context?.showMessageDialog(title: String?, message: String) {
    // A null receiver returns without doing anything, and any exception while building or showing
    // the dialog is swallowed.
    if (this == null)
        return
    try {
        val builder = AlertDialog.Builder(this)

        builder.setTitle(title)
        builder.setMessage(message)

        builder.setPositiveButton(android.R.string.ok, null)
        builder.create().show()
    } catch (e: Exception) {
        // Avoid app crashing if the dialog cannot be shown.
    }
}
