/*
 * Turns a luminance in cd/m² into an exposure value, using the ISO and calibration constant read
 * through FragmentExposureConverterBase. setupInputs fills the base class's input views, and
 * computeResult returns the formatted number or throws on bad input.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.widget.EditText
import android.widget.TextView
import app.text.EditTextUtils
import app.util.NumberUtils.formatWithMaxFraction
import it.Bratatix.androidutilsx.exceptions.NessunParametroException
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import kotlin.math.ln

class FragmentLuminanceToExposure : FragmentExposureConverterBase() {
    @Throws(ParametroNonValidoException::class, NessunParametroException::class)
    override fun computeResult(): String {
        val l = EditTextUtils.getDouble(view?.findViewById<EditText>(R.id.main_input_edittext)!!)
        // getIso and getCostante come from FragmentExposureConverterBase.
        val s = getIso()
        val k = getCostante()

        // All three values must be above zero, because the logarithm needs a positive ratio and K
        // is a divisor. Each exception names the offending field.
        if (l <= 0) throw ParametroNonValidoException(l, R.string.luminanza)
        if (s <= 0) throw ParametroNonValidoException(s, R.string.iso)
        if (k <= 0) throw ParametroNonValidoException(
            k, R.string.exposure_luminance_constant_name
        )

        // EV = log2(L * S / K)
        val exposureValue = ln((l * s) / k) / ln(2.0)

        // Example: L = 100, S = 100 and K = 12.5 give ln 800 / ln 2 ≈ 9.64, which is then
        // formatted with at most MAX_EXPOSURE_DECIMAL decimals.
        return formatWithMaxFraction(exposureValue, MAX_EXPOSURE_DECIMAL)
    }

    override fun setupInputs() {
        view?.findViewById<TextView>(R.id.main_input_textview)!!.text =
            "${getString(R.string.luminanza)}${getString(R.string.punt_colon)}"
        view?.findViewById<TextView>(R.id.umisura_main_input_textview)!!.setText(R.string.unit_candela_m2)

        // Runs after the labels are set. setLuminanceConstant comes from the base class.
        setLuminanceConstant()
    }
}
