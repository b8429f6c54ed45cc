/*
 * Sets up the input screen for lamp power-factor correction, with fields for voltage, frequency,
 * power, current cos phi and desired cos phi. Both buttons get a ButtonClickListener bound to this
 * fragment. The listeners differ only in the integer given: 0 for the calculate button and 1 for
 * the correction tables button. Unlike the other calculation screens here, the result text view
 * starts in the makeInvisible state instead of setGone.
 */
package it.Bratatix.calcoliilluminotecnici.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import app.market.ColorChannel
import app.ui.ResultsAnimator
import fragment.listeners.ButtonClickListener
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentRifasamentoLampade : GeneralFragmentCalcolo() {

    lateinit var resultsHolder: ResultsAnimator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.fragment_rifasamento_lampade,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resultsHolder = ResultsAnimator(requireView().findViewById(R.id.risultato_textview))
        // makeInvisible is used here rather than setGone, which the other screens call on their
        // results holder.
        resultsHolder.makeInvisible()

        val editTexts = arrayOf<EditText>(
            requireView().findViewById(R.id.tensione_edittext),
            requireView().findViewById(R.id.frequenzaEditText),
            requireView().findViewById(R.id.potenza_edittext),
            requireView().findViewById(R.id.cosPhiEditText),
            requireView().findViewById(R.id.cosPhiDesideratoEditText)
        )
        setupEditTexts(*editTexts)
        requireView().findViewById<Button>(R.id.calcola_button)
            .setOnClickListener(ButtonClickListener(this, 0))
        // The label comes from ColorChannel.localizedTitle instead of being read directly from
        // resources.
        requireView().findViewById<Button>(R.id.tabelle_rifasamento_button).text =
            ColorChannel.localizedTitle(requireContext(), R.string.tabelle_rifasamento)
        // The text is set before the click listener on the same button is attached.
        requireView().findViewById<Button>(R.id.tabelle_rifasamento_button)
            .setOnClickListener(ButtonClickListener(this, 1))
    }

    companion object {
        const val NO_SELECTION = 0
    }
}
