/*
 * Sets up a power comparison screen with two light sources, each chosen from a spinner listing
 * lightSourceLabels. Each spinner has its own selection action, PowerComparisonLuminousEffAction
 * for the first and PowerComparisonLuminousEff2Action for the second, so each one handles its own
 * efficiency field. On save, the two efficiency texts are written to the Bundle. On recreation, a
 * ComponentRunnable gets this fragment and the saved Bundle after a fixed delay on the main
 * thread, which lets the spinners' selection handling run first.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import app.lighting.ui.PowerComparisonLuminousEff2Action
import app.lighting.ui.PowerComparisonLuminousEffAction
import app.runnables.ComponentRunnable
import app.text.EditTextUtils
import app.ui.CalculatorClickListener
import app.ui.ResultsAnimator

class FragmentConfrontoPotenza : GeneralFragmentCalcolo() {

    lateinit var animationRisultati: ResultsAnimator

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_confronto_potenza, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // When state is saved with no view, for example while the fragment sits on the back stack,
        // the view lookups have nothing to read, so the efficiency texts are not stored.
        if (view != null) {
            outState.putString(
                EFF_LUMINOSA_1, requireView().findViewById<EditText>(R.id.eff_luminosa_edittext).text.toString()
            )
            outState.putString(
                EFF_LUMINOSA_2, requireView().findViewById<EditText>(R.id.eff_luminosa_edittext_2).text.toString()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        animationRisultati = ResultsAnimator(view.findViewById(R.id.risultato_textview))
        animationRisultati.makeInvisible()

        // All three fields show a Done action on the keyboard, not Next.
        view.findViewById<EditText>(R.id.watt_edittext).imeOptions = EditorInfo.IME_ACTION_DONE
        view.findViewById<EditText>(R.id.eff_luminosa_edittext).imeOptions = EditorInfo.IME_ACTION_DONE
        view.findViewById<EditText>(R.id.eff_luminosa_edittext_2).imeOptions = EditorInfo.IME_ACTION_DONE

        EditTextUtils.setSpinnerStrings(view.findViewById(R.id.light_source_spinner), lightSourceLabels)

        EditTextUtils.setSpinnerStrings(view.findViewById(R.id.light_source_spinner_2), lightSourceLabels)

        // Each spinner gets its own action object, so a change to one source does not go through
        // the other spinner's handler.
        EditTextUtils
            .setOnItemSelected(view.findViewById(R.id.light_source_spinner), PowerComparisonLuminousEffAction(this))

        EditTextUtils
            .setOnItemSelected(view.findViewById(R.id.light_source_spinner_2), PowerComparisonLuminousEff2Action(this))

        view.findViewById<Button>(R.id.calcola_button).setOnClickListener(CalculatorClickListener(this))

        // Restores the saved values once the spinners have applied their selection
        savedInstanceState?.let {
            // The 500 ms wait is a fixed delay on the main looper, not a callback from the
            // spinners. The runnable still runs when the bundle holds no efficiency keys, and it
            // gets the bundle as passed.
            Handler(Looper.getMainLooper()).postDelayed(
                ComponentRunnable(this, savedInstanceState), 500
            )
        }
    }

    companion object {
        /**
         * These are private keys, used here only to write the two efficiency texts into the saved
         * state.
         */
        private const val EFF_LUMINOSA_1 = "EFF_LUMINOSA_1"
        private const val EFF_LUMINOSA_2 = "EFF_LUMINOSA_2"
    }
}
