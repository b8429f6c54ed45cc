/*
 * Sets up the lumen to watt screen: lumen and luminous efficacy inputs, a light-source spinner
 * whose selection runs LumenToWattEffAction, and a calculate button wired to
 * CalculatorClickListener. The efficacy text is written out in onSaveInstanceState. On recreation,
 * the saved bundle is handed to a ComponentRunnable posted half a second later on the main thread.
 * The screenshots build type fills in sample values and presses the button by itself.
 */
package it.Bratatix.calcoliilluminotecnici.ui.conversions

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import app.lighting.ui.LumenToWattEffAction
import app.runnables.ComponentRunnable
import app.runnables.DelayedStartRunnable
import app.text.EditTextUtils
import app.ui.CalculatorClickListener
import app.ui.ResultsAnimator
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.BuildConfig
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentLumenToWatt : GeneralFragmentCalcolo() {
    lateinit var resultAnimation: ResultsAnimator


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_lumen_to_watt, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // State can be saved while no view exists, and the findViewById with !! below would then
        // throw. In that case nothing extra is stored.
        if (view == null) return
        // The key EFF_LUMINOSA holds the efficacy field's text exactly as typed, even when it is
        // empty.
        outState.putString(
            "EFF_LUMINOSA",
            view?.findViewById<EditText>(R.id.eff_luminosa_edittext)!!.text.toString()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resultAnimation = ResultsAnimator(this.view?.findViewById(R.id.risultato_textview))
        resultAnimation.makeInvisible()

        setupEditTexts(
            this.view?.findViewById<EditText>(R.id.lumen_edittext)!!,
            this.view?.findViewById<EditText>(R.id.eff_luminosa_edittext)!!
        )
        EditTextUtils.setSpinnerStrings(
            this.view?.findViewById<Spinner>(R.id.light_source_spinner)!!, lightSourceLabels
        )
        EditTextUtils.setOnItemSelected(
            this.view?.findViewById<Spinner>(R.id.light_source_spinner)!!, LumenToWattEffAction(this)
        )

        this.view?.findViewById<Button>(R.id.calcola_button)!!.setOnClickListener(
            CalculatorClickListener(this)
        )

        if (savedInstanceState != null) {
            // Runs only when a bundle exists, not on first creation. postDelayed makes the
            // runnable run after onViewCreated has returned and at least 500 ms later, once the
            // spinner and listeners above are in place.
            Handler(Looper.getMainLooper()).postDelayed(ComponentRunnable(this, savedInstanceState), 500)
        }


        // Prefills sample input in the screenshots build
        if (BuildConfig.BUILD_TYPE == "screenshots") {
            this.view?.findViewById<EditText>(R.id.lumen_edittext)!!.setText("1200")
            this.view?.findViewById<Spinner>(R.id.light_source_spinner)!!.setSelection(
                2
            )
            this.view?.findViewById<EditText>(R.id.eff_luminosa_edittext)!!.setText("60")
            this.view?.findViewById<Button>(R.id.calcola_button)!!.performClick()
            // DelayedStartRunnable receives this fragment one second after the simulated click.
            Handler(Looper.getMainLooper()).postDelayed(DelayedStartRunnable(this), 1_000)
        }
    }

    companion object {
    }
}
