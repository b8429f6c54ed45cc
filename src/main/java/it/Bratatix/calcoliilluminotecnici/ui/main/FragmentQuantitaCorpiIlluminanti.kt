/*
 * Builds the input screen for calculating the number of luminaires. It has fields for lamp flux,
 * lamp power, luminous efficacy, lamps per fixture and efficiency. One spinner switches the lamp
 * value between watt and lumen, and another picks a light source from lightSourceLabels. Both
 * spinners get listeners that hold this fragment, and the calculate button gets a
 * CalculatorClickListener. The efficacy text is saved in the instance state under "EFF_LUMINOSA".
 * When the view is recreated with a saved bundle, a ComponentRunnable carrying that bundle is
 * posted to the main thread 500 ms later.
 */
package it.Bratatix.calcoliilluminotecnici.ui.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.runnables.ComponentRunnable
import app.ui.CalculatorClickListener
import app.ui.ResultsAnimator
import app.util.NumberUtils
import app.text.EditTextUtils
import fragment.listeners.LightSourceSpinnerListener
import fragment.listeners.UnitSpinnerListener
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentQuantitaCorpiIlluminanti : GeneralFragmentCalcolo() {

    lateinit var resultsHolder: ResultsAnimator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.fragment_quantita_corpi_illuminanti,
        container,
        false
    )

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The fragment can save its state after its view has been destroyed, for example while it
        // sits on the back stack. Without this check, requireView would throw there.
        if (view != null) {
            outState.putString("EFF_LUMINOSA", requireView().findViewById<EditText>(R.id.eff_luminosa_edittext).text.toString())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Here the result area is a table layout, not a single text view, and it starts in the
        // setGone state.
        resultsHolder = ResultsAnimator(requireView().findViewById(R.id.risultati_table_layout))
        resultsHolder.setGone()


        // The cursor of the efficiency field goes to the end of its text.
        EditTextUtils.moveCursorToEnd(requireView().findViewById(R.id.rendimentoEditText))

        val editTexts = arrayOf<EditText>(
            requireView().findViewById(R.id.lumen_edittext),
            requireView().findViewById(R.id.potenza_lampada_edittext),
            requireView().findViewById(R.id.eff_luminosa_edittext),
            requireView().findViewById(R.id.lampadePerApparecchioEditText),
            requireView().findViewById(R.id.rendimentoEditText)
        )
        // The field list includes rendimentoEditText, whose cursor was already moved to the end
        // above.
        setupEditTexts(*editTexts)

        // Build spinner
        EditTextUtils.setSpinnerStrings(requireView().findViewById(R.id.light_source_spinner), lightSourceLabels)

        // Setting text
        val text = String.format("%s:", getString(R.string.quantita_corpi_illuminanti))
        requireView().findViewById<TextView>(R.id.quantitaCorpiTextView).text = text

        EditTextUtils.setSpinnerItems(
            requireView().findViewById(R.id.uMisuraLampadaSpinner),
            R.string.unit_watt, R.string.unit_lumen
        )

        // The listeners are attached only after the unit spinner's items and the light source
        // labels are in place.
        EditTextUtils.setOnItemSelected(requireView().findViewById(R.id.uMisuraLampadaSpinner), UnitSpinnerListener(this))
        EditTextUtils.setOnItemSelected(requireView().findViewById(R.id.light_source_spinner), LightSourceSpinnerListener(this))

        requireView().findViewById<Button>(R.id.calcola_button)
            .setOnClickListener(CalculatorClickListener(this))

        if (savedInstanceState != null)
            // Posting defers the runnable until after onViewCreated returns, so every listener
            // attached above is in place when it receives the saved bundle.
            Handler(Looper.getMainLooper()).postDelayed(
                ComponentRunnable(this, savedInstanceState),
                500
            )
    }

    /**
     * The value is passed to NumberUtils.formatWithMaxFraction with a limit of 2, then followed by
     * a space and the localized lumen unit string.
     */
    fun formatLumen(lumen: Double): String = "${NumberUtils.formatWithMaxFraction(lumen, 2)} ${getString(
        R.string.unit_lumen
    )}"

    companion object
}
