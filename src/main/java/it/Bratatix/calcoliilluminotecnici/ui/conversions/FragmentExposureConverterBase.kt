/*
 * Provides the shared screen for exposure-value conversions, with one layout, a result animator,
 * an ISO field preset to 100, a constant field and a main input. onViewCreated builds the
 * animator, sets the ISO, then calls the subclass's setupInputs to label the main input and choose
 * the constant, and last attaches CalculatorClickListener. Subclasses compute the result in
 * computeResult through getIso and getCostante, and clearResult or showResult display it. Every
 * view property calls requireView(), so it throws IllegalStateException when the fragment has no
 * view.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import it.Bratatix.androidutilsx.exceptions.NessunParametroException
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import app.text.EditTextUtils
import app.ui.CalculatorClickListener
import app.ui.ResultsAnimator

abstract class FragmentExposureConverterBase : GeneralFragmentCalcolo() {
    lateinit var animationRisultati: ResultsAnimator

    // The layout's views, looked up in the fragment's view on each access.
    protected val risultato_textview: TextView get() = requireView().findViewById(R.id.risultato_textview)
    protected val iso_edittext: EditText get() = requireView().findViewById(R.id.iso_edittext)
    protected val calcola_button: Button get() = requireView().findViewById(R.id.calcola_button)
    protected val costante_edittext: EditText get() = requireView().findViewById(R.id.costante_edittext)
    protected val costante_textview: TextView get() = requireView().findViewById(R.id.costante_textview)
    protected val main_input_textview: TextView get() = requireView().findViewById(R.id.main_input_textview)
    protected val main_input_edittext: EditText get() = requireView().findViewById(R.id.main_input_edittext)
    protected val umisura_main_input_textview: TextView get() = requireView().findViewById(R.id.umisura_main_input_textview)
    protected val scrollview: ScrollView get() = requireView().findViewById(R.id.scrollview)

    abstract fun setupInputs()

    @Throws(ParametroNonValidoException::class, NessunParametroException::class)
    abstract fun computeResult(): String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_exposure_converter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must be assigned before clearResult or showResult run, because animationRisultati
        // is lateinit and reading it unassigned throws.
        animationRisultati = ResultsAnimator(risultato_textview)
        animationRisultati.makeInvisible()

        // The ISO field is reset to 100 every time the view is created.
        iso_edittext.setText("100")

        // The subclass sets its labels and constant here, before the button is wired, so the first
        // calculation sees a filled constant field.
        setupInputs()

        calcola_button.setOnClickListener(CalculatorClickListener(this))
    }

    /**
     * This parses the ISO text as an Int, so an empty field or one that is not a number throws one
     * of the declared exceptions.
     */
    @Throws(NessunParametroException::class, ParametroNonValidoException::class)
    fun getIso(): Int = EditTextUtils.getInt(iso_edittext)

    @Throws(NessunParametroException::class, ParametroNonValidoException::class)
    fun getCostante(): Double = EditTextUtils.getDouble(costante_edittext)

    /**
     * The constant is written as editable text, and getCostante reads back whatever the user
     * leaves in the field.
     */
    fun setIlluminanceConstant() {
        costante_textview.setText(R.string.exposure_illuminance_constant_name)
        costante_edittext.setText("250.0")
    }

    fun setLuminanceConstant() {
        costante_textview.setText(R.string.exposure_luminance_constant_name)
        costante_edittext.setText("12.5")
    }

    /**
     * The main field accepts signed decimals, so negative exposure values can be typed. The unit
     * label is cleared because the value has no unit.
     */
    fun setMainInput() {
        main_input_textview.setText(R.string.exposure_value)
        main_input_edittext.inputType =
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
        umisura_main_input_textview.text = null
    }

    fun clearResult() {
        risultato_textview.text = null
        animationRisultati.hideResults()
    }

    /**
     * The scroll view is handed to the animator together with the text, for showWithScroll.
     */
    fun showResult(result: String?) {
        risultato_textview.text = result
        animationRisultati.showWithScroll(scrollview)
    }

    companion object {
        /**
         * This is the maximum number of fraction digits in an exposure-value result, used by
         * FragmentIlluminanceToExposure.
         */
        const val MAX_EXPOSURE_DECIMAL = 2
    }
}
