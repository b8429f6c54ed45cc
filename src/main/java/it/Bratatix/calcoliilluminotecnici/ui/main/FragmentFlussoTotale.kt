/*
 * Computes a room index from room length, width and one of two working-plane distances, then a
 * utilization factor from that index, a selected luminaire type and the ceiling and wall
 * reflection spinners. Each keystroke in the four dimension fields and each unit change reruns
 * calcolaIndiceLocale, which writes the index field and then always calls
 * calcolaFattoreUtilizzazione. A reflection change reruns only calcolaFattoreUtilizzazione. The
 * state shared between the two steps is the index text field plus selectedIndex, where -1 leaves
 * the utilization field blank. Listeners from other classes receive this fragment and a small
 * integer index.
 */
package it.Bratatix.calcoliilluminotecnici.ui.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView

import app.util.NumberUtils
import app.lighting2.LightingConstants
import app.runnables.ComponentRunnable
import app.runnables.DelayedStartRunnable
import app.ui.ResultsAnimator
import app.text.EditTextUtils
import fragment.listeners.FragmentClickListener
import fragment.listeners.FragmentResultHandler
import fragment.listeners.LightTypeListener

import it.Bratatix.androidutilsx.exceptions.NessunParametroException
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.BuildConfig
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * The two calculation methods communicate only through view contents, so both need the view to
 * exist when called.
 */
class FragmentFlussoTotale : GeneralFragmentCalcolo() {

    /**
     * Assigned in onViewCreated, so calling hideResults before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var resultDisplay: ResultsAnimator

    // -1 while no luminaire type has been chosen
    var selectedIndex: Int = -1

    fun hideResults() = resultDisplay.hideResults()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Both result listeners use the activity's fragment manager with this fragment as
        // lifecycle owner, and each handler gets its own index: 0 for the utilization-factor key
        // and 1 for the lux key.
        getActivityFragmentManager().setFragmentResultListener(
            "REQUEST_KEY_FATTORE_UTILIZZAZIONE",
            this,
            FragmentResultHandler(
                this,
                0
            )
        )
        getActivityFragmentManager().setFragmentResultListener(
            "REQUEST_KEY_LUX",
            this,
            FragmentResultHandler(
                this,
                1
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_flusso_totale, viewGroup, false)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view can already be gone when state is saved, so the view is checked first. Only the
        // utilization-factor text is stored, under COEFF_UTILIZZAZIONE.
        if (view != null) {
            val coeffUtilizzazione =
                requireView().findViewById<EditText>(R.id.fattore_utilizzazione_editext)
            outState.putString("COEFF_UTILIZZAZIONE", coeffUtilizzazione.text.toString())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Results start hidden each time a view is created.
        resultDisplay = ResultsAnimator(requireView().findViewById(R.id.risultato_textview))
            .also { it.hideResults() }

        // The screenshot block relies on this order: indices 0 to 3 are lux, length, width and
        // lamp-to-working-plane distance.
        val editTexts = arrayOf(
            requireView().findViewById<EditText>(R.id.lux_edittext),
            requireView().findViewById<EditText>(R.id.lunghezza_edittext),
            requireView().findViewById<EditText>(R.id.larghezza_edittext),
            requireView().findViewById<EditText>(R.id.lampade_piano_lavoro_edittext),
            requireView().findViewById<EditText>(R.id.soffitto_piano_lavoro_editext),
            requireView().findViewById<EditText>(R.id.fattore_utilizzazione_editext),
        )
        setupEditTexts(*editTexts)

        // Each of the two distance fields gets a Done action, because updateDistanceFields keeps
        // exactly one of them enabled.
        requireView().findViewById<EditText>(R.id.lampade_piano_lavoro_edittext).imeOptions =
            EditorInfo.IME_ACTION_DONE

        requireView().findViewById<EditText>(R.id.soffitto_piano_lavoro_editext).imeOptions =
            EditorInfo.IME_ACTION_DONE

        // Position 0 is metres and position 1 is feet for all four unit spinners.
        val unitStringIds = intArrayOf(
            R.string.unit_meter,
            R.string.unit_foot
        )

        EditTextUtils.setSpinnerItems(requireView().findViewById(R.id.umisura_lunghezza_spinner), *unitStringIds)
        EditTextUtils.setSpinnerItems(requireView().findViewById(R.id.umisura_larghezza_spinner), *unitStringIds)
        EditTextUtils.setSpinnerItems(requireView().findViewById(R.id.umisura_distanza_lampade_piano_lavoro_spinner), *unitStringIds)
        EditTextUtils.setSpinnerItems(requireView().findViewById(R.id.umisura_distanza_soffitto_piano_lavoro_spinner), *unitStringIds)
        // Position 0, direct or semi-direct light, makes calcolaIndiceLocale use the lamp
        // distance. Any other position uses the ceiling distance.
        EditTextUtils.setSpinnerItems(requireView().findViewById(R.id.luce_spinner),
            R.string.luce_diretta_semidiretta,
            R.string.luce_indiretta
        )
        // The selected position is passed as is to Luminaire.utilization, so this item order must
        // match the ceiling index that method expects.
        EditTextUtils.setSpinnerItems(requireView().findViewById(R.id.soffitto_spinner),
            R.string.fattore_riflessione_soffitto_white,
            R.string.fattore_riflessione_soffitto_light,
            R.string.fattore_riflessione_soffitto_medium
        )
        // As with the ceiling spinner, the wall positions 0 to 2 go straight into utilization.
        EditTextUtils.setSpinnerItems(requireView().findViewById(R.id.pareti_spinner),
            R.string.fattore_riflessione_pareti_white,
            R.string.fattore_riflessione_pareti_light,
            R.string.fattore_riflessione_pareti_dark
        )
        EditTextUtils.setSpinnerItems(requireView().findViewById(R.id.manutenzione_spinner),
            R.string.fattore_manutenzione_good,
            R.string.fattore_manutenzione_medium,
            R.string.fattore_manutenzione_poor
        )

        EditTextUtils.setOnItemSelected(requireView().findViewById(R.id.luce_spinner), LightTypeListener(this))

        // Only the four inputs of the room index are watched. Lux and the utilization field do not
        // trigger a recalculation.
        requireView().findViewById<EditText>(R.id.lunghezza_edittext).addTextChangedListener(
            textWatcher
        )
        requireView().findViewById<EditText>(R.id.larghezza_edittext).addTextChangedListener(
            textWatcher
        )
        requireView().findViewById<EditText>(R.id.soffitto_piano_lavoro_editext)
            .addTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.lampade_piano_lavoro_edittext)
            .addTextChangedListener(textWatcher)

        // A unit change alters the converted length, so the room index is recomputed.
        requireView().findViewById<Spinner>(R.id.umisura_lunghezza_spinner).onItemSelectedListener =
            unitSelectedListener
        requireView().findViewById<Spinner>(R.id.umisura_larghezza_spinner).onItemSelectedListener =
            unitSelectedListener
        requireView().findViewById<Spinner>(R.id.umisura_distanza_lampade_piano_lavoro_spinner).onItemSelectedListener =
            unitSelectedListener
        requireView().findViewById<Spinner>(R.id.umisura_distanza_soffitto_piano_lavoro_spinner).onItemSelectedListener =
            unitSelectedListener
        // Reflection affects only the utilization factor, so the room index is left alone.
        requireView().findViewById<Spinner>(R.id.soffitto_spinner).onItemSelectedListener =
            reflectionSelectedListener
        requireView().findViewById<Spinner>(R.id.pareti_spinner).onItemSelectedListener =
            reflectionSelectedListener

        // The three buttons share one listener class and are told apart by index: 0 for lux, 1 for
        // utilization factor and 2 for calculate.
        requireView().findViewById<ImageButton>(R.id.lux_button).setOnClickListener(
            FragmentClickListener(
                this,
                0
            )
        )
        requireView().findViewById<ImageButton>(R.id.fattore_utilizzazione_button).setOnClickListener(
            FragmentClickListener(
                this,
                1
            )
        )
        requireView().findViewById<Button>(R.id.calcola_button).setOnClickListener(FragmentClickListener(this, 2))

        val spinners = arrayOf(
            requireView().findViewById<Spinner>(R.id.umisura_lunghezza_spinner),
            requireView().findViewById<Spinner>(R.id.umisura_larghezza_spinner),
            requireView().findViewById<Spinner>(R.id.umisura_distanza_lampade_piano_lavoro_spinner),
            requireView().findViewById<Spinner>(R.id.umisura_distanza_soffitto_piano_lavoro_spinner),
        )

        restoreUnitSelection(*spinners)

        savedInstanceState?.let {
            // Restoring from the saved bundle is posted 500 ms later on the main thread instead of
            // running now.
            Handler(Looper.getMainLooper()).postDelayed(
                ComponentRunnable(
                    this,
                    it
                ), 500
            )
        }

        // Sample values used when taking store screenshots
        if (BuildConfig.BUILD_TYPE == "screenshots") {
            // Metres are selected first, so the values typed below are read as metres.
            requireView().findViewById<Spinner>(R.id.umisura_lunghezza_spinner).setSelection(0)
            requireView().findViewById<Spinner>(R.id.umisura_larghezza_spinner).setSelection(0)
            requireView().findViewById<Spinner>(R.id.umisura_distanza_soffitto_piano_lavoro_spinner).setSelection(
                0
            )
            requireView().findViewById<Spinner>(R.id.umisura_distanza_lampade_piano_lavoro_spinner).setSelection(
                0
            )
            // Each setText on a watched field fires calcolaIndiceLocale. Because selectedIndex is
            // still -1 at that point, the utilization field stays blank until the explicit call
            // below.
            editTexts[0].setText("200")
            editTexts[1].setText("6")
            editTexts[2].setText("4")
            editTexts[3].setText("3")

            // Choosing luminaire 2 and recomputing fills the utilization factor from the index
            // already derived from 6, 4 and 3. Only then is calculate clicked.
            selectedIndex = 2
            calcolaFattoreUtilizzazione()

            requireView().findViewById<Button>(R.id.calcola_button).performClick()

            Handler(Looper.getMainLooper()).postDelayed(DelayedStartRunnable(this), 1000)
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        // Recalculates on every character change, including when a field is cleared.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            calcolaIndiceLocale()
        }
    }

    private val unitSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
            calcolaIndiceLocale()
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }

    private val reflectionSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
            calcolaFattoreUtilizzazione()
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }

    /**
     * When true, the lamp-to-working-plane field, label and unit spinner are enabled and the
     * ceiling-to-working-plane ones are disabled. When false, the opposite happens. Clearing
     * isFocusableInTouchMode as well keeps a disabled field from taking focus by touch.
     */
    fun updateDistanceFields(diretta: Boolean) {
        requireView().findViewById<EditText>(R.id.lampade_piano_lavoro_edittext).isEnabled = diretta
        requireView().findViewById<EditText>(R.id.lampade_piano_lavoro_edittext).isFocusableInTouchMode = diretta
        requireView().findViewById<TextView>(R.id.lampade_piano_lavoro_textview).isEnabled = diretta
        requireView().findViewById<Spinner>(R.id.umisura_distanza_lampade_piano_lavoro_spinner).isEnabled =
            diretta

        requireView().findViewById<TextView>(R.id.soffitto_piano_lavoro_textview).isEnabled =
            !diretta
        requireView().findViewById<EditText>(R.id.soffitto_piano_lavoro_editext).isEnabled = !diretta
        requireView().findViewById<EditText>(R.id.soffitto_piano_lavoro_editext).isFocusableInTouchMode = !diretta
        requireView().findViewById<Spinner>(R.id.umisura_distanza_soffitto_piano_lavoro_spinner).isEnabled =
            !diretta
    }

    /**
     * Each length is read together with its unit spinner through getLengthValue. Any failure
     * clears the index field, and the utilization step still runs afterwards.
     */
    fun calcolaIndiceLocale() {
        try {
            val lunghezza = requireView().findViewById<EditText>(R.id.lunghezza_edittext)
            val umisuraLunghezza =
                requireView().findViewById<Spinner>(R.id.umisura_lunghezza_spinner)
            val lunghezzaMetri = getLengthValue(lunghezza, umisuraLunghezza)

            val larghezza = requireView().findViewById<EditText>(R.id.larghezza_edittext)
            val umisuraLarghezza =
                requireView().findViewById<Spinner>(R.id.umisura_larghezza_spinner)
            val larghezzaMetri = getLengthValue(larghezza, umisuraLarghezza)

            val distanzaSoffittoMetri: Double
            val luce = requireView().findViewById<Spinner>(R.id.luce_spinner).selectedItemPosition
            // The spinner position chooses which distance becomes the third input. The disabled
            // field is ignored even if it still holds text.
            if (luce == 0) {
                val distanzaLampade =
                    requireView().findViewById<EditText>(R.id.lampade_piano_lavoro_edittext)
                val umisuraDistanzaLampade =
                    requireView().findViewById<Spinner>(R.id.umisura_distanza_lampade_piano_lavoro_spinner)
                distanzaSoffittoMetri = getLengthValue(distanzaLampade, umisuraDistanzaLampade)
            } else {
                val distanzaSoffitto =
                    requireView().findViewById<EditText>(R.id.soffitto_piano_lavoro_editext)
                val umisuraDistanzaSoffitto =
                    requireView().findViewById<Spinner>(R.id.umisura_distanza_soffitto_piano_lavoro_spinner)
                distanzaSoffittoMetri = getLengthValue(distanzaSoffitto, umisuraDistanzaSoffitto)
            }

            val indiceLocale =
                LightingConstants.computeRoomIndex(
                    lunghezzaMetri,
                    larghezzaMetri,
                    distanzaSoffittoMetri
                )

            // The index is rounded to at most three decimals before display, and that rounded text
            // is what calcolaFattoreUtilizzazione later reads back.
            val indiceLocaleString = NumberUtils.formatWithMaxFraction(indiceLocale, 3)
            requireView().findViewById<EditText>(R.id.indiceLocaleEditText).setText(indiceLocaleString)
        } catch (_: NessunParametroException) {
            // Missing input clears the index without showing a dialog.
            requireView().findViewById<EditText>(R.id.indiceLocaleEditText).setText(null)
        } catch (e: ParametroNonValidoException) {
            // An invalid value is reported to the user, and the index is then cleared.
            showErrorDialog(e)
            requireView().findViewById<EditText>(R.id.indiceLocaleEditText).setText(null)
        } catch (_: Exception) {
            // Any other exception also just clears the index.
            requireView().findViewById<EditText>(R.id.indiceLocaleEditText).setText(null)
        }

        // Runs on both success and failure, so the utilization factor always follows the current
        // content of the index field.
        calcolaFattoreUtilizzazione()
    }

    fun calcolaFattoreUtilizzazione() {
        // Returns before the array lookup, because -1 is not a valid position in
        // Luminaire.values().
        if (selectedIndex == -1) {
            requireView().findViewById<EditText>(R.id.fattore_utilizzazione_editext).setText(null)
            return
        }
        // selectedIndex is used as an ordinal into the enum values, so any value set elsewhere
        // must be below the number of constants.
        val lampada = LightingConstants.Luminaire.values()[selectedIndex]

        try {
            // Reads the displayed, rounded index rather than an unrounded one, so the result
            // matches what the user sees.
            val indiceLocale =
                EditTextUtils.getDouble(requireView().findViewById(R.id.indiceLocaleEditText))
            val soffitto =
                requireView().findViewById<Spinner>(R.id.soffitto_spinner).selectedItemPosition

            // The ceiling and wall spinner positions are passed unchanged as the two reflection
            // indices.
            val result = lampada.utilization(
                indiceLocale,
                soffitto,
                requireView().findViewById<Spinner>(R.id.pareti_spinner).selectedItemPosition
            )
            // Shown with at most two decimals.
            val resultString = NumberUtils.formatWithMaxFraction(result.toDouble(), 2)
            requireView().findViewById<EditText>(R.id.fattore_utilizzazione_editext)
                .setText(resultString)

            // Puts the cursor after the new text so further typing in the field appends.
            EditTextUtils.moveCursorToEnd(requireView().findViewById(R.id.fattore_utilizzazione_editext))
        } catch (_: NessunParametroException) {
            // Only missing input is caught here. Other exceptions from parsing or utilization
            // propagate to the caller.
            requireView().findViewById<EditText>(R.id.fattore_utilizzazione_editext).setText(null)
        }
    }

    companion object
}
