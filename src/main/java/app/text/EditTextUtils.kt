/*
 * Stateless helpers for input fields and spinners. The number readers signal an unusable field
 * with an exception rather than a default value.
 */
package app.text

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import it.Bratatix.androidutilsx.exceptions.NessunParametroException

/** Reading numbers from input fields, and filling and listening to spinners. */
object EditTextUtils {

    /**
     * The field's number; a comma is read as the decimal point. A field that holds no number (empty,
     * or a lone "." or "-") throws NessunParametroException, which every caller handles.
     */
    @JvmStatic
    @Throws(NessunParametroException::class)
    fun getDouble(editText: EditText): Double =
        editText.text.toString().trim().replace(',', '.').toDoubleOrNull() ?: throw NessunParametroException()

    /** As getDouble, for a whole number. */
    @JvmStatic
    @Throws(NessunParametroException::class)
    fun getInt(editText: EditText): Int =
        editText.text.toString().trim().toIntOrNull() ?: throw NessunParametroException()

    /**
     * A collapsed selection at the text length puts the caret after the last character, for
     * example index 4 for "12.5".
     */
    @JvmStatic
    fun moveCursorToEnd(editText: EditText) {
        editText.setSelection(editText.text.length)
    }

    /** Fills the spinner with the given strings, in this order. */
    @JvmStatic
    fun setSpinnerItems(spinner: Spinner, @StringRes vararg stringResIds: Int) {
        // Each id is resolved with the spinner's context, and the order of the arguments is kept.
        setSpinnerStrings(spinner, stringResIds.map { spinner.context.getString(it) })
    }

    @JvmStatic
    @JvmOverloads
    fun setSpinnerStrings(spinner: Spinner, items: List<String>, @LayoutRes layoutRes: Int = android.R.layout.simple_spinner_item) {
        // layoutRes draws the closed spinner; the open list always uses the platform drop-down
        // row.
        val adapter = ArrayAdapter(spinner.context, layoutRes, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
    }

    /** Calls listener with the position of each item the user selects. */
    @JvmStatic
    fun setOnItemSelected(spinner: Spinner, listener: (Int) -> Unit) {
        // Replaces any listener set before. A Spinner also reports its first selection when it is
        // laid out, so the listener runs once without a tap.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = listener(position)
            // An empty body: losing the selection needs no action.
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }
}
