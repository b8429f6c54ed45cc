/*
 * Reads lamp power, lamp count, illuminance and room length and width, turns any sizes given in
 * feet into metres, and passes everything to CalcoloPotenzaSpecifica.calcola. The screen then
 * shows three figures in one animated text: total installed power, power per square metre, and
 * power per square metre per 100 lux. Input reading and error messages come from BaseCalcActivity
 * helpers. ResultAnimator shows the text on success and hides it on a parameter error. While
 * isCalcLocked() is true, the button only shows the locked message.
 */
package it.Bratatix.calcoliilluminotecnici.activitycalcoliprincipali;

import app.common.utils.NumberUtils;
import app.common.utils.ResultAnimator;
import app.common.utils.EditTextUtils;
import app.common.illuminotecnica.activity.BaseCalcActivity;
import app.common.illuminotecnica.calcoli.CalcoloPotenzaSpecifica;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class ActivityPotenzaSpecifica extends BaseCalcActivity {
	/**
	 * Created in onCreate and prepared in compact mode before the click listener can call show or
	 * hide on it.
	 */
	public ResultAnimator resultPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(getElement().title);
		setContentView(R.layout.activity_potenza_specifica);

		ScrollView scrollView = findViewById(R.id.scrollView);
		EditText potenzaLampadaEditText = findViewById(R.id.potenzaLampadaEditText);
		EditText quantitaLampadeEditText = findViewById(R.id.quantitaLampadeEditText);
		EditText illuminamentoEditText = findViewById(R.id.illuminamentoEditText);
		EditText lunghezzaLocaleEditText = findViewById(R.id.lunghezzaLocaleEditText);
		EditText larghezzaLocaleEditText = findViewById(R.id.larghezzaLocaleEditText);
		setupEditTexts(
				potenzaLampadaEditText,
				quantitaLampadeEditText,
				illuminamentoEditText,
				lunghezzaLocaleEditText,
				larghezzaLocaleEditText
		);
		final Spinner uMisuraLunghezzaLocaleSpinner = findViewById(R.id.uMisuraLunghezzaLocaleSpinner);
		final Spinner uMisuraLarghezzaLocaleSpinner = findViewById(R.id.uMisuraLarghezzaLocaleSpinner);
		Button calcolaButton = findViewById(R.id.calcolaButton);
		final TextView risultatoTextView = findViewById(R.id.risultatoTextView);

		resultPresenter = new ResultAnimator(risultatoTextView);
		resultPresenter.prepareCompact();

		// Both spinners share this array, so position 0 is metres and position 1 is feet; the
		// conversion in the listener depends on that order.
		int[] lunghezzaOptions = {
				R.string.unit_meter,
				R.string.unit_foot
		};
		fillSpinner(uMisuraLunghezzaLocaleSpinner, lunghezzaOptions);
		// Called only after the spinner has been filled, so the restored selection has an entry to
		// point at.
		restoreSpinnerPosition(uMisuraLunghezzaLocaleSpinner);
		fillSpinner(uMisuraLarghezzaLocaleSpinner, lunghezzaOptions);
		restoreSpinnerPosition(uMisuraLarghezzaLocaleSpinner);

		calcolaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				// A locked calculation reads no input and leaves the current result as it is.
				if (isCalcLocked()) {
					showLockedMessage();
				} else {
					try {
						double potenzaLampada = EditTextUtils.readDouble(potenzaLampadaEditText);
						// The cast truncates instead of rounding, so 3.7 lamps count as 3.
						int quantitaLampade = (int) EditTextUtils.readDouble(quantitaLampadeEditText);
						double illuminamento = EditTextUtils.readDouble(illuminamentoEditText);
						double lunghezzaLocale = EditTextUtils.readDouble(lunghezzaLocaleEditText);
						double larghezzaLocale = EditTextUtils.readDouble(larghezzaLocaleEditText);

						// Unità di misura SI
						if(uMisuraLunghezzaLocaleSpinner.getSelectedItemPosition() == 1) //Piedi selezionati
							lunghezzaLocale *= 0.3048;
						// Each side is converted on its own, so units can be mixed: 10 ft becomes
						// 10 × 0.3048 = 3.048 m, while a length already in metres is left
						// unchanged.
						if(uMisuraLarghezzaLocaleSpinner.getSelectedItemPosition() == 1)
							larghezzaLocale *= 0.3048;

						// All three figures come from this single call and are in watts and square
						// metres, because both sides are now in metres.
						CalcoloPotenzaSpecifica.Risultato risultati
								= CalcoloPotenzaSpecifica.calcola(potenzaLampada, quantitaLampade, illuminamento, lunghezzaLocale, larghezzaLocale);

						// Every figure is formatted to two decimals, with its label on the line
						// above the value.
						String testoPotenzaTotale = String.format(
								"%s\n%s %s",
								getString(R.string.potenza_totale_installata),
								NumberUtils.format(risultati.potenzaTotale, 2),
								getString(R.string.unit_watt)
						);

						String testoPotenzaSpecifica = String.format(
								"%s\n%s %s/%s",
								getString(R.string.potenza_specifica),
								NumberUtils.format(risultati.potenzaSpecifica, 2),
								getString(R.string.unit_watt),
								getString(R.string.unit_meter2)
						);

						// This line has no label of its own and is printed directly under the
						// specific power value.
						String testoPotenzaSpecifica100Lux = String.format(
								"%s %s/%s/100%s",
								NumberUtils.format(risultati.potenzaSpecifica100Lux, 2),
								getString(R.string.unit_watt),
								getString(R.string.unit_meter2),
								getString(R.string.unit_lux)
						);

						// A blank line separates total power from the two specific-power lines.
						risultatoTextView.setText(String.format("%s\n\n%s\n%s", testoPotenzaTotale, testoPotenzaSpecifica, testoPotenzaSpecifica100Lux));
						resultPresenter.show(scrollView);

					} catch (ParametroNonValidoException e) {
						// Both failures can come from readDouble or calcola. The result is hidden
						// so that an earlier answer does not stay on screen next to the error.
						showInvalidParameterError(e);
						resultPresenter.hide();
					} catch (NessunParametroException e) {
						showMissingParameterError();
						resultPresenter.hide();
					}
				}
			}
		});
	}

}
