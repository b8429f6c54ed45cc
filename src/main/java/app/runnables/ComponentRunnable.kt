/*
 * Restores the text of EditTexts from a saved Bundle once a fragment's view exists again. Each
 * public constructor accepts one fragment type and fixes which field ids and bundle keys belong to
 * it, so a caller passes only the fragment and its bundle. The private constructor holds the
 * pairs. run reads each key and writes it into the matching field. The keys must match the ones
 * the fragment wrote, or nothing is restored.
 */
package app.runnables

import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.Fragment
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentConfrontoPotenza
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLumenToWatt
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentLuxToWatt
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentRgbCmyk
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentWattToLumen
import it.Bratatix.calcoliilluminotecnici.ui.conversions.FragmentWattToLux
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentFlussoTotale
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentQuantitaCorpiIlluminanti
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * Puts the texts a fragment saved in onSaveInstanceState back into its fields. It is posted with a
 * delay after the view is recreated, so it runs after the spinner callbacks that overwrite those
 * fields on their first selection. Each pair is (EditText id, bundle key).
 */
class ComponentRunnable private constructor(
    private val fragment: Fragment,
    private val savedInstanceState: Bundle,
    private vararg val fields: Pair<Int, String>
) : Runnable {

    /**
     * One pair for this fragment. The next four fragment types all share the same id and the
     * EFF_LUMINOSA key.
     */
    constructor(fragment: FragmentFlussoTotale, savedInstanceState: Bundle) :
            this(fragment, savedInstanceState, R.id.fattore_utilizzazione_editext to "COEFF_UTILIZZAZIONE")

    /**
     * The same pair as the next three constructors, since these layouts use the same field id.
     */
    constructor(fragment: FragmentQuantitaCorpiIlluminanti, savedInstanceState: Bundle) :
            this(fragment, savedInstanceState, R.id.eff_luminosa_edittext to "EFF_LUMINOSA")

    constructor(fragment: FragmentLumenToWatt, savedInstanceState: Bundle) :
            this(fragment, savedInstanceState, R.id.eff_luminosa_edittext to "EFF_LUMINOSA")

    constructor(fragment: FragmentWattToLumen, savedInstanceState: Bundle) :
            this(fragment, savedInstanceState, R.id.eff_luminosa_edittext to "EFF_LUMINOSA")

    constructor(fragment: FragmentLuxToWatt, savedInstanceState: Bundle) :
            this(fragment, savedInstanceState, R.id.eff_luminosa_edittext to "EFF_LUMINOSA")

    constructor(fragment: FragmentWattToLux, savedInstanceState: Bundle) :
            this(fragment, savedInstanceState, R.id.eff_luminosa_edittext to "EFF_LUMINOSA")

    /**
     * Two fields with the same role get numbered keys, so both values fit in one bundle without
     * overwriting each other.
     */
    constructor(fragment: FragmentConfrontoPotenza, savedInstanceState: Bundle) :
            this(
                fragment, savedInstanceState,
                R.id.eff_luminosa_edittext to "EFF_LUMINOSA_1",
                R.id.eff_luminosa_edittext_2 to "EFF_LUMINOSA_2"
            )

    /**
     * Four fields, restored in pair order; a missing key leaves only its own field untouched.
     */
    constructor(fragment: FragmentRgbCmyk, savedInstanceState: Bundle) :
            this(
                fragment, savedInstanceState,
                R.id.editText1 to "VALUE_EDITTEXT_1",
                R.id.editText2 to "VALUE_EDITTEXT_2",
                R.id.editText3 to "VALUE_EDITTEXT_3",
                R.id.editText4 to "VALUE_EDITTEXT_4"
            )

    override fun run() {
        // The fragment may have lost its view during the delay; then there is nothing to fill.
        val view = fragment.view ?: return
        for ((id, key) in fields) {
            // A key the fragment did not write leaves its field as it is.
            val text = savedInstanceState.getString(key) ?: continue
            // The lookup runs on the fragment's own view, so the ids resolve only within this
            // fragment's layout.
            view.findViewById<EditText>(id).setText(text)
        }
    }
}
