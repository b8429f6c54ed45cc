package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.widget.EditText
import android.widget.TextView
import app.util.NumberUtils.doubleToString
import app.utils.doubleValue
import app.logging.LogConstants
import it.Bratatix.androidutilsx.exceptions.NessunParametroException
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import kotlin.math.ln

class FragmentLuminanceToExposure : FragmentExposureConverterBase() {
    @Throws(ParametroNonValidoException::class, NessunParametroException::class)
    override fun computeResult(): String {
        val l = view?.findViewById<EditText>(R.id.main_input_edittext)!!.doubleValue
        // iso and costante come from FragmentExposureConverterBase.
        val s = iso
        val k = costante

        // All three values must be positive. Otherwise L * S / K is zero or negative and its
        // logarithm is undefined.
        if (l <= 0) throw ParametroNonValidoException(l, R.string.luminanza)
        if (s <= 0) throw ParametroNonValidoException(s, R.string.iso)
        if (k <= 0) throw ParametroNonValidoException(
            k, R.string.exposure_luminance_constant_name
        )

        // EV = log2(L * S / K)
        val exposureValue = ln((l * s) / k) / LogConstants.LN2

        return doubleToString(exposureValue, 2)
    }

    override fun setupInputs() {
        view?.findViewById<TextView>(R.id.main_input_textview)!!.text =
            "${getString(R.string.luminanza)}${getString(R.string.punt_colon)}"
        view?.findViewById<TextView>(R.id.umisura_main_input_textview)!!.setText(R.string.unit_candela_m2)

        setLuminanceConstant()
    }
}
