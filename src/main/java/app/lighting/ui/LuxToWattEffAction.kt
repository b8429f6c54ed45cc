/*
 * Fills the fragment's eff_luminosa_edittext field with the efficacy of the LightSource at the
 * selected position and puts the cursor at the end of that field.
 */
package app.lighting.ui

import android.widget.EditText
import app.lighting2.LightSource
import app.text.EditTextUtils
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLuxToWatt
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class LuxToWattEffAction(private val fragment: FragmentLuxToWatt) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val values = LightSource.values()
        // The position indexes LightSource.values() directly, so it must be below the entry count
        // or this throws.
        val text = values[position].efficacy.toString()

        fragment.view?.findViewById<EditText>(R.id.eff_luminosa_edittext)!!.setText(text)
        EditTextUtils.moveCursorToEnd(fragment.view?.findViewById<EditText>(R.id.eff_luminosa_edittext)!!)
    }
}
