/*
 * Converts an exposure value to illuminance in lux with 2^EV × constant / ISO, starting from the
 * illuminance constant preset to 250.0. For example, EV 3 with ISO 100 gives 8 × 250 / 100 = 20
 * lux, and EV 0 gives 2.5 lux.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import it.Bratatix.androidutilsx.exceptions.NessunParametroException
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import app.text.EditTextUtils
import app.util.NumberUtils
import kotlin.math.pow

class FragmentExposureToIlluminance : FragmentExposureConverterBase() {
    override fun setupInputs() {
        setMainInput()
        setIlluminanceConstant()
    }

    @Throws(ParametroNonValidoException::class, NessunParametroException::class)
    override fun computeResult(): String {
        // All three inputs are parsed before any range check, so an empty or unreadable field
        // throws first.
        val ev = EditTextUtils.getDouble(main_input_edittext)
        val iso = getIso()
        val constant = getCostante()

        // ISO is the divisor, so zero and negative values are rejected. The EV itself has no range
        // check and may be negative.
        if (iso <= 0) {
            throw ParametroNonValidoException(iso, R.string.iso)
        }
        if (constant <= 0.0) {
            throw ParametroNonValidoException(constant, R.string.exposure_illuminance_constant_name)
        }

        val illuminance = 2.0.pow(ev) * constant / iso

        return "%s %s".format(
            NumberUtils.formatWithMaxFraction(illuminance, 3),
            getString(R.string.unit_lux)
        )
    }
}
