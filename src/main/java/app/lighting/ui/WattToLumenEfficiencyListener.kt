/*
 * Fills the luminous efficacy field with the efficacy of the light source picked at a given
 * position.
 */
package app.lighting.ui

import android.widget.EditText
import app.lighting2.LightSource
import app.text.EditTextUtils
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentWattToLumen
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class WattToLumenEfficiencyListener(
    private val fragment: FragmentWattToLumen
) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        // The position indexes LightSource.values() in declaration order, so the picker's list
        // must match that order; an index outside that range throws.
        val efficacy = LightSource.values()[position].efficacy
        fragment.requireView().findViewById<EditText>(R.id.eff_luminosa_edittext).setText(efficacy.toString())
        EditTextUtils.moveCursorToEnd(fragment.requireView().findViewById(R.id.eff_luminosa_edittext))
    }
}
