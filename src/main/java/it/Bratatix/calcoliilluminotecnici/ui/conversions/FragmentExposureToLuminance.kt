/*
 * Converts an exposure value to luminance in cd/m² with 2^EV × constant / ISO, starting from the
 * luminance constant preset to 12.5. For example, EV 5 with ISO 100 gives 32 × 12.5 / 100 = 4
 * cd/m², and EV 0 gives 0.125.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import it.Bratatix.androidutilsx.exceptions.NessunParametroException
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import app.text.EditTextUtils
import app.util.NumberUtils
import kotlin.math.pow

class FragmentExposureToLuminance : FragmentExposureConverterBase() {
    override fun setupInputs() {
        setMainInput()
        setLuminanceConstant()
    }

    @Throws(ParametroNonValidoException::class, NessunParametroException::class)
    override fun computeResult(): String {
        val ev = EditTextUtils.getDouble(main_input_edittext)
        val iso = getIso()
        val constant = getCostante()

        // ISO divides the result, so values at or below zero are rejected. The constant must also
        // be positive, which keeps the luminance positive.
        if (iso <= 0) {
            throw ParametroNonValidoException(iso, R.string.iso)
        }
        if (constant <= 0.0) {
            throw ParametroNonValidoException(constant, R.string.exposure_luminance_constant_name)
        }

        val luminance = 2.0.pow(ev) * constant / iso

        // The number is shown with at most three fraction digits, followed by the cd/m² unit
        // string.
        return "%s %s".format(
            NumberUtils.formatWithMaxFraction(luminance, 3),
            getString(R.string.unit_candela_m2)
        )
    }
}
