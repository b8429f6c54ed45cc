/*
 * Writes the efficacy of the LightSource at the selected position into eff_luminosa_edittext_2 and
 * moves the cursor to the end; its twin action targets eff_luminosa_edittext instead.
 */
package app.lighting.ui

import android.widget.EditText
import app.lighting2.LightSource
import app.text.EditTextUtils
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentConfrontoPotenza
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class PowerComparisonLuminousEff2Action(private val fragment: FragmentConfrontoPotenza) :
    (Int) -> Unit {
    override fun invoke(position: Int) = updateLuminousEfficacyWithPosition(position)

    private fun updateLuminousEfficacyWithPosition(position: Int) {
        val values = LightSource.values()
        // The position indexes LightSource.values() directly, so an index outside the enum throws.
        // A detached fragment view fails at the !! below.
        val text = values[position].efficacy.toString()

        fragment.view?.findViewById<EditText>(R.id.eff_luminosa_edittext_2)!!.setText(text)
        EditTextUtils.moveCursorToEnd(fragment.view?.findViewById<EditText>(R.id.eff_luminosa_edittext_2)!!)
    }
}
