/*
 * Inverts the exposure-to-illuminance formula, turning lux into an exposure value. initView
 * relabels the shared main input as illuminance in lux and prepares the illuminance constant.
 * computeResult requires all three inputs to be positive and returns log2(illuminance · ISO /
 * constant) with two decimals and no unit.
 */
package it.Bratatix.calcoliilluminotecnici.activityconversioni

import lib.common.utils.MyMath
import lib.common.utils.InputUtils
import lib.common.app.conversions.BaseExposureActivity

import android.widget.EditText
import android.widget.TextView

import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException
import it.ettoregallina.calcoliilluminotecnici.huawei.R

import kotlin.math.log2

class ActivityIlluminanceToExposure : BaseExposureActivity() {

    override fun initView() {
        findViewById<TextView>(R.id.main_input_textview).setText(R.string.illuminamento2)
        findViewById<TextView>(R.id.umisura_main_input_textview).setText(R.string.unit_lux)
        setupIlluminanceConstant()
    }

    override fun computeResult(): String {
        val inputEditText: EditText = findViewById(R.id.main_input_edittext)
        val illuminance: Double = InputUtils.readDouble(inputEditText)
        val iso = readIso()
        val constant = readConstant()

        // The illuminance must be positive too, because log2 of zero is negative infinity and log2
        // of a negative number is NaN.
        if (illuminance <= 0)
            throw ParametroNonValidoException(illuminance, R.string.illuminamento2)
        if (iso <= 0)
            throw ParametroNonValidoException(iso, R.string.iso)
        if (constant <= 0)
            throw ParametroNonValidoException(constant, R.string.exposure_illuminance_constant_name)

        // Example: 25.6 lux, ISO 100 and constant 2.5 give b = 1024, so the exposure value is 10.
        val b = illuminance * iso / constant
        return MyMath.doubleToString(log2(b), 2)
    }
}
