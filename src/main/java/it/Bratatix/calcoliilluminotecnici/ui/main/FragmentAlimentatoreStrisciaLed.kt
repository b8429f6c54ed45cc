/*
 * Computes the total power of an LED strip as the per-LED power of the chosen chip, times LEDs per
 * metre, times the strip length, and writes it into the power field while the user types.
 * onViewCreated fills the chip spinner from LedChip in enum order, preselects index 3, and only
 * then attaches the shared spinner listener and text watcher. Those listeners call updateResult,
 * which rebuilds the result from the current views on every change. Missing or invalid input
 * clears the power field instead of leaving a stale number.
 */
package it.Bratatix.calcoliilluminotecnici.ui.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import app.lighting2.LedChip
import app.text.EditTextUtils
import app.ui.CalculatorClickListener
import app.ui.ResultsAnimator
import app.util.NumberUtils
import it.Bratatix.androidutilsx.exceptions.NessunParametroException
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * Shows the total power of an LED strip from the chip type, LEDs per metre and strip length.
 */
class FragmentAlimentatoreStrisciaLed : GeneralFragmentCalcolo() {

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resultDisplay: ResultsAnimator

    /**
     * Shared by the chip spinner and the length-unit spinner, so changing either one recomputes
     * the power.
     */
    val spinnerListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
            updateResult(this@FragmentAlimentatoreStrisciaLed)
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }

    /**
     * Attached only to the LEDs-per-metre and length fields; onTextChanged recomputes on each
     * keystroke and the other two callbacks do nothing.
     */
    val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            updateResult(this@FragmentAlimentatoreStrisciaLed)
        }

        override fun afterTextChanged(editable: Editable) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            = inflater.inflate(R.layout.fragment_alimentatore_scriscia_led, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The result view starts hidden; nothing in this class shows it.
        resultDisplay = ResultsAnimator(requireView().findViewById(R.id.risultato_textview))
        resultDisplay.makeInvisible()

        val etValues = arrayOf(
                requireView().findViewById<EditText>(R.id.led_metro_edittext),
                requireView().findViewById<EditText>(R.id.lunghezza_strip_edittext),
                requireView().findViewById<EditText>(R.id.potenza_edittext),
                requireView().findViewById<EditText>(R.id.tensione_edittext)
        )
        setupEditTexts(*etValues)

        val spinner = requireView().findViewById<Spinner>(R.id.tipo_led_spinner)
        // Spinner entries keep LedChip.values() order, because updateResult turns the selected
        // position back into a chip by indexing that same array; replace removes every "L" in the
        // name, not only the first.
        val ledChipNames = LedChip.values()
                .map { it.name.replace("L", "") }
                .toTypedArray()
        EditTextUtils.setSpinnerStrings(spinner, ledChipNames.asList(), layoutRes = R.layout.myspinner_centrato)

        // Selects the fourth chip by default, so LedChip needs at least four values or this call
        // fails.
        requireView().findViewById<Spinner>(R.id.tipo_led_spinner).setSelection(3)
        EditTextUtils.setSpinnerItems(requireView().findViewById(R.id.umisura_lunghezza_spinner),
                R.string.unit_meter,
                R.string.unit_foot)
        EditTextUtils.moveCursorToEnd(requireView().findViewById(R.id.tensione_edittext))

        // The listeners are attached after the spinners are filled and the default selection is
        // set.
        requireView().findViewById<Spinner>(R.id.tipo_led_spinner).onItemSelectedListener = spinnerListener
        requireView().findViewById<Spinner>(R.id.umisura_lunghezza_spinner).onItemSelectedListener = spinnerListener

        requireView().findViewById<EditText>(R.id.led_metro_edittext).addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.lunghezza_strip_edittext).addTextChangedListener(textWatcher)

        requireView().findViewById<Button>(R.id.calcola_button).setOnClickListener(CalculatorClickListener(this))
        restoreUnitSelection(requireView().findViewById<Spinner>(R.id.umisura_lunghezza_spinner))
    }

    companion object {
        @JvmStatic
        fun updateResult(fragment: FragmentAlimentatoreStrisciaLed) {
            try {
                val pos = fragment.requireView().findViewById<Spinner>(R.id.tipo_led_spinner).selectedItemPosition
                // Works only while the spinner order matches LedChip.values(), as set up in
                // onViewCreated.
                val ledPower = LedChip.values()[pos].power

                val ledPerMetro = EditTextUtils.getInt(fragment.requireView().findViewById<EditText>(R.id.led_metro_edittext))
                val length = fragment.getLengthValue(
                        fragment.requireView().findViewById<EditText>(R.id.lunghezza_strip_edittext),
                        fragment.requireView().findViewById<Spinner>(R.id.umisura_lunghezza_spinner)
                )

                val powerValue = ledPower * ledPerMetro * length
                // The result goes into the same editable power field the user sees, formatted by
                // formatWithMaxFraction with 2 as the limit.
                fragment.requireView().findViewById<EditText>(R.id.potenza_edittext).setText(NumberUtils.formatWithMaxFraction(powerValue, 2))
                EditTextUtils.moveCursorToEnd(fragment.requireView().findViewById<EditText>(R.id.potenza_edittext))
            } catch (e: NessunParametroException) {
                // An empty required input clears the power field rather than keeping an old
                // result.
                fragment.requireView().findViewById<EditText>(R.id.potenza_edittext).text = null
            } catch (e: ParametroNonValidoException) {
                // Unparsable or rejected input is handled the same way, by clearing the field.
                fragment.requireView().findViewById<EditText>(R.id.potenza_edittext).text = null
            }
        }
    }
}
