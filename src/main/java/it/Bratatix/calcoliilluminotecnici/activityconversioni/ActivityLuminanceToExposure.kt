/*
 * Inverts the exposure-to-luminance formula, turning cd/m² into an exposure value. initView
 * relabels the shared main input as luminance in cd/m² and prepares the luminance constant.
 * computeResult requires all three inputs to be positive and returns log2(luminance · ISO /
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

class ActivityLuminanceToExposure : BaseExposureActivity() {

    override fun initView() {
        val main_input_textview: TextView = findViewById(R.id.main_input_textview)
        // The label is built by joining the luminance string with the punctuation string, instead
        // of using a single resource.
        main_input_textview.text = String.format("%s%s", getString(R.string.luminanza), getString(R.string.punt_colon))
        findViewById<TextView>(R.id.umisura_main_input_textview).setText(R.string.unit_candela_m2)
        setupLuminanceConstant()
    }

    override fun computeResult(): String {
        val inputEditText: EditText = findViewById(R.id.main_input_edittext)
        val luminance: Double = InputUtils.readDouble(inputEditText)
        val iso = readIso()
        val constant = readConstant()

        // The luminance must be positive too, because log2 of zero or of a negative number gives
        // no finite result.
        if (luminance <= 0)
            throw ParametroNonValidoException(luminance, R.string.luminanza)
        if (iso <= 0)
            throw ParametroNonValidoException(iso, R.string.iso)
        if (constant <= 0)
            throw ParametroNonValidoException(constant, R.string.exposure_luminance_constant_name)

        // Example: 128 cd/m², ISO 100 and constant 12.5 give b = 1024, so the exposure value is
        // 10.
        val b = luminance * iso / constant
        return MyMath.doubleToString(log2(b), 2)
    }
}
