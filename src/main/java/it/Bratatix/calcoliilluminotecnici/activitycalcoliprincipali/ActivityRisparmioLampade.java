/*
 * Compares lamp running costs. It reads the electricity price per kWh, lumens, lamp count and
 * hours per day, passes them to RisparmioLampade.calcola, and inflates one card per result with
 * monthly and yearly consumption, cost and saving. The price and the chosen currency symbol
 * persist in shared preferences under "costo_kwh" and "valuta": the currency is saved on each
 * selection and the price on each click. A single Valuta instance formats every amount with the
 * currently selected symbol.
 */
package it.Bratatix.calcoliilluminotecnici.activitycalcoliprincipali;

import lib.core.calc.activity.BaseActivity;
import lib.core.calc.model.RisparmioLampade;
import lib.core.util.InputUtils;
import lib.core.util.NumberFormatter;
import lib.core.util.Valuta;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import java.util.Arrays;
import java.util.Currency;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class ActivityRisparmioLampade extends BaseActivity {
	/**
	 * The activity itself, used inside the anonymous click listener to load card backgrounds.
	 */
	public final Context context = this;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risparmio_lampade);
        setToolbarTitle(getCalcolo().titolo);

		final EditText elettricitaEditText = findViewById(R.id.costoEditText);
		elettricitaEditText.requestFocus();
		EditText lumenEditText = findViewById(R.id.lumenEditText);
		final EditText lampadeEditText = findViewById(R.id.totaleLampadeEditText);
		final EditText oreAlGiornoEditText = findViewById(R.id.oreAlGiornoEditText);
		setupEditTexts(elettricitaEditText, lumenEditText, lampadeEditText, oreAlGiornoEditText);

		final Spinner valutaSpinner = findViewById(R.id.valutaSpinner);
		Button calcolaButton = findViewById(R.id.calcolaButton);
		final LinearLayout viewRisultati = findViewById(R.id.viewRisultati);
		
		moveCursorToEnd(lampadeEditText);
		// Restores the last saved price; with nothing saved, the default passed to getString is
		// null.
		elettricitaEditText.setText(getPrefs().getString("costo_kwh", null));
		moveCursorToEnd(elettricitaEditText);

        final Valuta priceHelper = new Valuta();

		// Leading symbols first, then the sorted symbols of all locales, then the trailing ones
		Set<String> simboliValute = new LinkedHashSet<>(Arrays.asList(Valuta.simboliIniziali));
		// A HashSet, because many locales share one currency and each should be counted once.
		Set<Currency> valute = new HashSet<>();
		for (Locale locale : Locale.getAvailableLocales()) {
			try {
				// Currency.getInstance throws for locales whose country has no supported currency;
				// such locales are skipped.
				valute.add(Currency.getInstance(locale));
			} catch (Exception ignored) {
			}
		}
		// A TreeSet sorts the symbols and merges currencies that share one symbol.
		Set<String> simboliOrdinati = new TreeSet<>();
		for (Currency currency : valute) {
			simboliOrdinati.add(currency.getSymbol());
		}
		// Insertion order is kept and symbols already present are ignored, so a leading symbol is
		// not repeated further down.
		simboliValute.addAll(simboliOrdinati);
		simboliValute.addAll(Arrays.asList(Valuta.simboliFinali));
		String[] simboliValuteArray = simboliValute.toArray(new String[0]);
        InputUtils.fillSpinner(this, valutaSpinner, simboliValuteArray);
        // The saved symbol, or the default one, is selected at its first match; if none matches,
        // the spinner keeps its initial selection.
        String savedValutaSymbol = getPrefs().getString("valuta", priceHelper.getSimboloPredefinito());
		for (int i = 0; i < simboliValuteArray.length; i++) {
			if(simboliValuteArray[i].equals(savedValutaSymbol)) {
				valutaSpinner.setSelection(i);
				break;
			}
		}
        valutaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences.Editor editor = getPrefs().edit();
				editor.putString("valuta", (String) valutaSpinner.getSelectedItem());
				editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

		calcolaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				SharedPreferences.Editor editor = getPrefs().edit();
				// The raw text is saved before validation, so even an invalid price is restored
				// next time.
				editor.putString("costo_kwh", elettricitaEditText.getText().toString());
				editor.apply();

				try {
					// Old cards are cleared first so results do not pile up across clicks; the
					// error handlers clear them too.
					viewRisultati.removeAllViews();

					// Set before any formatta call below, so every amount uses the symbol chosen
					// now.
					priceHelper.simbolo = (String) valutaSpinner.getSelectedItem();

					RisparmioLampade risparmioLampade = new RisparmioLampade();

					double costoElettricita = InputUtils.getDouble(elettricitaEditText);
					if (costoElettricita <= 0.0) {
						throw new ParametroNonValidoException(costoElettricita, R.string.costo_kwh);
					}
					risparmioLampade.costoKWh = costoElettricita;

					double lumen = InputUtils.getDouble(lumenEditText);
					if (lumen <= 0.0) {
						throw new ParametroNonValidoException(lumen, R.string.lumen);
					}
					risparmioLampade.lumen = lumen;

					// The cast truncates, so 2.7 lamps become 2 and 0.9 becomes 0, which is
					// rejected.
					int lampade = (int)InputUtils.getDouble(lampadeEditText);
					if (lampade <= 0) {
						throw new ParametroNonValidoException(lampade, R.string.totale_lampade);
					}
					risparmioLampade.lampade = lampade;

					double oreAlGiorno = InputUtils.getDouble(oreAlGiornoEditText);
					// Hours must be in (0, 24]; 24 is allowed and 0 is not.
					if (oreAlGiorno <= 0.0 || oreAlGiorno > 24.0) {
						throw new ParametroNonValidoException(oreAlGiorno, R.string.ore_al_giorno);
					}
					risparmioLampade.oreAlGiorno = oreAlGiorno;

					// Returns one result for each lamp type, and each gets its own card.
					RisparmioLampade.Risultato[] lampadeArray = risparmioLampade.calcola();
					LayoutInflater inflater = getLayoutInflater();
					for(RisparmioLampade.Risultato risultatoLampada : lampadeArray) {
						RisparmioLampade.Lampada lampada = risultatoLampada.lampada;
						// Inflated without attaching so the parent's layout params apply; the card
						// is added once it is filled in.
						LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dati_risparmio_lampade, viewRisultati, false);
						layout.setBackgroundDrawable(context.getResources().getDrawable(lampada.sfondo));


						ImageView lampadina = layout.findViewById(R.id.lampadaImageView);
						lampadina.setImageResource(lampada.immagine);

						TextView nomeView = layout.findViewById(R.id.nomeLampadaTextView);
						nomeView.setText(lampada.nome);

						TextView consumoMensile = layout.findViewById(R.id.textView1);
						// A month is taken as 30 days and a year as 365, so 0.5 kWh a day shows
						// 15.00 monthly and 182.50 yearly.
						String consumoMensileStr = NumberFormatter.format(risultatoLampada.consumoGiornaliero * 30, 2);
						consumoMensile.setText(String.format("%s %s %s",
								getString(R.string.consumo_mensile),
								consumoMensileStr,
								getString(R.string.unit_kilowatt_hour)));

						TextView costoMensile = layout.findViewById(R.id.textView2);
						costoMensile.setText(String.format("%s %s",
								getString(R.string.costo_mensile),
								priceHelper.formatta(risultatoLampada.costoGiornaliero * 30)));

						TextView risparmioMensile = layout.findViewById(R.id.textView3);
						// Saving is the reference lamp's daily cost minus this lamp's, times the
						// days. For example, 0.40 minus 0.10 gives 0.30, times 30 is 9.00; the
						// result is negative when this lamp costs more.
						risparmioMensile.setText(String.format("%s %s",
								getString(R.string.risparmio_mensile),
								priceHelper.formatta((risultatoLampada.costoGiornalieroRiferimento - risultatoLampada.costoGiornaliero) * 30)));

						TextView consumoAnnuo = layout.findViewById(R.id.textView4);
						String consumoAnnuoStr = NumberFormatter.format(risultatoLampada.consumoGiornaliero * 365, 2);
						consumoAnnuo.setText(String.format("%s %s %s",
								getString(R.string.consumo_annuo),
								consumoAnnuoStr,
								getString(R.string.unit_kilowatt_hour)));

						TextView costoAnnuo = layout.findViewById(R.id.textView5);
						costoAnnuo.setText(String.format("%s %s",
								getString(R.string.costo_annuo),
								priceHelper.formatta(risultatoLampada.costoGiornaliero * 365)));

						TextView risparmioAnnuo = layout.findViewById(R.id.textView6);
						risparmioAnnuo.setText(String.format("%s %s",
								getString(R.string.risparmio_annuo),
								priceHelper.formatta((risultatoLampada.costoGiornalieroRiferimento - risultatoLampada.costoGiornaliero) * 365)));

						viewRisultati.addView(layout);
					}
				} catch (NessunParametroException e2) {
					showMissingParameterError();
					viewRisultati.removeAllViews();
				} catch (ParametroNonValidoException e2) {
					showInvalidParameterError(e2);
					viewRisultati.removeAllViews();
				}
			}
		});
    }
}
