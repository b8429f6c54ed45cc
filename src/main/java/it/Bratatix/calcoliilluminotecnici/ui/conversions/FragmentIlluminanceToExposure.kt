/*
 * Converts illuminance in lux to an exposure value with log2(E × ISO / constant), the inverse of
 * FragmentExposureToIlluminance when the same constant is used. For example, 20 lux at ISO 100
 * with constant 250 gives log2(8) = 3.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import it.Bratatix.androidutilsx.exceptions.NessunParametroException
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import app.text.EditTextUtils
import app.util.NumberUtils
import kotlin.math.log2

class FragmentIlluminanceToExposure : FragmentExposureConverterBase() {
    override fun setupInputs() {
        // The main field keeps the input type from the layout, since setMainInput is not called,
        // and it shows the lux unit.
        main_input_textview.setText(R.string.illuminamento2)
        umisura_main_input_textview.setText(R.string.unit_lux)
        setIlluminanceConstant()
    }

    @Throws(ParametroNonValidoException::class, NessunParametroException::class)
    override fun computeResult(): String {
        val illuminance = EditTextUtils.getDouble(main_input_edittext)
        val iso = getIso()
        val constant = getCostante()

        // A zero illuminance would make log2 return negative infinity and a negative one would
        // give NaN, so both are rejected.
        if (illuminance <= 0.0) {
            throw ParametroNonValidoException(illuminance, R.string.illuminamento2)
        }
        if (iso <= 0) {
            throw ParametroNonValidoException(iso, R.string.iso)
        }
        if (constant <= 0.0) {
            throw ParametroNonValidoException(constant, R.string.exposure_illuminance_constant_name)
        }

        val ev = log2(illuminance * iso / constant)

        // The EV is shown with at most MAX_EXPOSURE_DECIMAL fraction digits and no unit.
        return NumberUtils.formatWithMaxFraction(ev, MAX_EXPOSURE_DECIMAL)
    }
}
