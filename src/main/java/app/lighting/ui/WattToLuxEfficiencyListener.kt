package app.lighting.ui

import android.widget.EditText
import app.lighting2.LightSource
import app.text.EditTextUtils
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentWattToLux
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class WattToLuxEfficiencyListener(
    private val fragment: FragmentWattToLux
) : Function1<Int, Unit> {
    /**
     * Same as the lumen listener: position follows LightSource declaration order, and the field
     * gets efficacy with the cursor at the end.
     */
    override fun invoke(position: Int) {
        val efficacy = LightSource.values()[position].efficacy
        fragment.requireView().findViewById<EditText>(R.id.eff_luminosa_edittext).setText(efficacy.toString())
        EditTextUtils.moveCursorToEnd(fragment.requireView().findViewById(R.id.eff_luminosa_edittext))
    }
}
