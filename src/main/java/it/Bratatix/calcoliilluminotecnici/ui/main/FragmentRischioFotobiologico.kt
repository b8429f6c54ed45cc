/*
 * Sets up the photobiological-risk input screen. After inflating its layout, the fragment wires
 * six numeric fields, fills the unit, source-type and enclosure spinners, and hands the two
 * spinner listeners and the calculate button a reference to itself. The companion's updateAngle
 * reads the source-type and enclosure spinners into inputState and writes a default angle into the
 * angle field, so it needs the view to exist because requireView throws otherwise. inputState is
 * created along with the fragment, while resultView can only be used once onViewCreated has run.
 */
package it.Bratatix.calcoliilluminotecnici.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import app.lighting2.LuminanceCalculator
import app.ui.CalculatorClickListener
import app.ui.ResultsAnimator
import app.util.NumberUtils
import app.util.formatWithColon
import fragment.listeners.EnclosureListener
import fragment.listeners.SourceTypeListener
import app.text.EditTextUtils
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentRischioFotobiologico : GeneralFragmentCalcolo() {

    /**
     * Receives the source type and enclosure indices written by updateAngle; as a val set at
     * construction it lasts as long as the fragment, not its view.
     */
    val inputState = LuminanceCalculator()
    lateinit var resultView: ResultsAnimator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_rischio_fotobiologico, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts hidden; because resultView is lateinit, reading it before this assignment throws
        // UninitializedPropertyAccessException.
        resultView = ResultsAnimator(requireView().findViewById(R.id.risultato_textview)).apply { setGone() }

        setupEditTexts(
            requireView().findViewById(R.id.flusso_luminoso_edittext),
            requireView().findViewById(R.id.diametro_edittext),
            requireView().findViewById(R.id.larghezza_tubo_edittext),
            requireView().findViewById(R.id.angolo_edittext),
            requireView().findViewById(R.id.temperatura_editext),
            requireView().findViewById(R.id.distanza_edittext)
        )

        requireView().findViewById<TextView>(R.id.temperatura_colore_textview).text =
            formatWithColon(R.string.temperatura_colore, requireContext())

        // One array serves both the diameter and tube-width spinners, so both list centimetres
        // then inches at the same positions; the spread operator passes it as varargs.
        val diameterUnits = intArrayOf(R.string.unit_centimeter, R.string.unit_inch)
        EditTextUtils.setSpinnerItems(requireView().findViewById(R.id.umisura_diametro_spinner), *diameterUnits)
        EditTextUtils.setSpinnerItems(requireView().findViewById(R.id.umisura_largezza_tubo_spinner), *diameterUnits)
        EditTextUtils.setSpinnerItems(
            requireView().findViewById(R.id.umisura_distanza_spinner),
            R.string.unit_meter, R.string.unit_foot
        )

        EditTextUtils.setSpinnerItems(
            requireView().findViewById(R.id.tipo_sorgente_spinner),
            R.string.tipo_sorgente_faretto, R.string.tipo_sorgente_bulbo, R.string.tipo_sorgente_tubo
        )

        EditTextUtils.setSpinnerItems(
            requireView().findViewById(R.id.involucro_spinner),
            R.string.involucro_trasparente, R.string.involucro_opaco
        )
        // Defaults the enclosure to position 1, the opaque entry, which selects the mode 1 branch
        // of updateAngle.
        requireView().findViewById<Spinner>(R.id.involucro_spinner).setSelection(1)


        EditTextUtils.setOnItemSelected(
            requireView().findViewById(R.id.tipo_sorgente_spinner),
            SourceTypeListener(this)
        )

        EditTextUtils.setOnItemSelected(
            requireView().findViewById(R.id.involucro_spinner),
            EnclosureListener(this)
        )

        requireView().findViewById<Button>(R.id.calcola_button)
                .setOnClickListener(CalculatorClickListener(this))

        // Runs only after the distance spinner has been given its meter and foot items.
        restoreUnitSelection(requireView().findViewById(R.id.umisura_distanza_spinner))
    }

    companion object {

        // Fills in the default beam angle for the selected source type and enclosure
        @JvmStatic
        fun updateAngle(fotobiologico: FragmentRischioFotobiologico) {
            // apply makes the fragment the receiver, so requireView and inputState below refer to
            // the passed fragment, not to any instance of the companion.
            fotobiologico.apply {
                inputState.sourceType = requireView().findViewById<Spinner>(R.id.tipo_sorgente_spinner).selectedItemPosition
                inputState.mode = requireView().findViewById<Spinner>(R.id.involucro_spinner).selectedItemPosition
                // Angle table by enclosure, then source: transparent gives 30 for a spot and 120
                // for a bulb or tube, and opaque gives 50, 150 and 120. For example, opaque bulb
                // (mode 1, sourceType 1) yields 150. Any other position, such as -1 when nothing
                // is selected, falls through to 0.
                val angle = if (inputState.mode == 0) {
                    when (inputState.sourceType) {
                        0 -> 30 
                        1 -> 120 
                        2 -> 120 
                        else -> 0
                    }
                } else if (inputState.mode == 1) {
                    when (inputState.sourceType) {
                        0 -> 50 
                        1 -> 150 
                        2 -> 120 
                        else -> 0
                    }
                } else 0
                // Overwrites whatever the user typed with the default, passing 0 as the fraction
                // limit for the whole-number angle.
                requireView().findViewById<EditText>(R.id.angolo_edittext).setText(NumberUtils.formatWithMaxFraction(angle.toDouble(), 0))
                // Places the cursor after the new text so further typing appends to it.
                EditTextUtils.moveCursorToEnd(requireView().findViewById(R.id.angolo_edittext))
            }
        }

    }
}
