/*
 * Converts an exposure value into a luminance in cd/m². initView prepares the inherited exposure
 * input and the luminance constant. computeResult reads the exposure, ISO and constant, rejects a
 * non-positive ISO or constant, and returns constant · 2^EV / ISO with three decimals followed by
 * the cd/m² unit.
 */
package it.Bratatix.calcoliilluminotecnici.activityconversioni

import lib.common.utils.MyMath
import lib.common.utils.InputUtils
import lib.common.app.conversions.BaseExposureActivity

import android.widget.EditText

import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException
import it.ettoregallina.calcoliilluminotecnici.huawei.R

import kotlin.math.pow

class ActivityExposureToLuminance : BaseExposureActivity() {

    override fun initView() {
        setupExposureInput()
        setupLuminanceConstant()
    }

    override fun computeResult(): String {
        val inputEditText: EditText = findViewById(R.id.main_input_edittext)
        val exposureValue: Double = InputUtils.readDouble(inputEditText)
        val iso = readIso()
        val constant = readConstant()

        if (iso <= 0)
            throw ParametroNonValidoException(iso, R.string.iso)
        if (constant <= 0)
            throw ParametroNonValidoException(constant, R.string.exposure_luminance_constant_name)

        // Any real exposure value is accepted, since 2^EV is always positive. Example: EV 10, ISO
        // 100 and constant 12.5 give 12.5 · 1024 / 100 = 128 cd/m².
        val luminance = constant * 2.0.pow(exposureValue) / iso
        return String.format("%s %s", MyMath.doubleToString(luminance, 3), getString(R.string.unit_candela_m2))
    }
}
