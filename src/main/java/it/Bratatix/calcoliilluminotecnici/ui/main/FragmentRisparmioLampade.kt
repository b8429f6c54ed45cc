/*
 * Sets up the lamp-savings input screen, whose currency spinner is filled from a symbol list built
 * once in the constructor. The init block merges three sources into one ordered list with no
 * duplicates. onViewCreated then wires four numeric fields, the currency listener and the
 * calculate button, and finally restores the saved kWh cost and currency from preferences.
 */
package it.Bratatix.calcoliilluminotecnici.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner

import java.util.Currency
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TreeSet

import app.ui.CalculatorClickListener
import app.util.CurrencyFormatter
import fragment.listeners.CurrencyListener
import app.text.EditTextUtils
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentRisparmioLampade : GeneralFragmentCalcolo() {

    val currencyFormatter = CurrencyFormatter()
    val currencies: List<String>

    init {

        // LinkedHashSet keeps first-insertion order and ignores later duplicates, so the
        // formatter's own symbols come first and a symbol repeated in a later source stays at its
        // earlier position.
        val uniqueCurrencies = LinkedHashSet<String>(CurrencyFormatter.currencySymbols.asList())

        val localeCurrencies: MutableSet<Currency> = HashSet()
        for (locale in Locale.getAvailableLocales()) {
            try {
                // Currency.getInstance throws for locales without a country, such as language-only
                // ones, and those locales are skipped.
                localeCurrencies.add(Currency.getInstance(locale))
            } catch (ignored: Exception) {
            }
        }

        // TreeSet sorts this group of symbols and drops duplicates within it; Currency.symbol
        // depends on the default locale, so this part of the list can differ between devices.
        val localeCurrencySymbols = TreeSet<String>()
        for (currency in localeCurrencies) {
            localeCurrencySymbols.add(currency.symbol)
        }
        uniqueCurrencies.addAll(localeCurrencySymbols)

        uniqueCurrencies.addAll(CurrencyFormatter.arabicCurrencySymbols.asList())

        currencies = uniqueCurrencies.toList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_risparmio_lampade, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupEditTexts(
            requireView().findViewById(R.id.costo_edittext),
            requireView().findViewById(R.id.lumen_edittext),
            requireView().findViewById(R.id.totale_lampade_edit_text),
            requireView().findViewById(R.id.ore_al_giorno_edittext),
            )
        requireView().findViewById<EditText>(R.id.costo_edittext).requestFocus()
        EditTextUtils.moveCursorToEnd(requireView().findViewById(R.id.totale_lampade_edit_text))

        EditTextUtils.setSpinnerStrings(
            requireView().findViewById(R.id.valuta_spinner),
            currencies
        )

        EditTextUtils.setOnItemSelected(
            requireView().findViewById(R.id.valuta_spinner), CurrencyListener(this)
        )

        requireView().findViewById<Button>(R.id.calcola_button).setOnClickListener(
            CalculatorClickListener(this)
        )

        // When no cost was saved, setText receives null and the field is left empty.
        requireView().findViewById<EditText>(R.id.costo_edittext)
                .setText(preferences.getString("costo_kwh", null))
        EditTextUtils.moveCursorToEnd(requireView().findViewById(R.id.costo_edittext))
        // Falls back to the formatter's detected symbol when no currency has been saved.
        val currency = preferences.getString("valuta", currencyFormatter.detectSymbol())
        val currencyPosition = currencies.indexOf(currency)
        // indexOf returns -1 when the symbol is not in the list, for example a stored symbol that
        // this device's locales do not produce, and the spinner's selection is then left
        // unchanged.
        if (currencyPosition != -1) {
            val spinnerValuta = requireView().findViewById<Spinner>(R.id.valuta_spinner)
            spinnerValuta.setSelection(currencyPosition)
        }
    }

    companion object
}
