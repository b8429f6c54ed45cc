/*
 * Sizes the power-factor correction capacitor for a lamp. The screen reads voltage, frequency,
 * lamp power, the current cos φ and the target cos φ, and checks each value against a range. It
 * then computes the reactive power Q = P·(tan φ1 − tan φ2) and the capacitance C = Q / (V²·2πf),
 * shown in microfarads. onCreate also fills five reference tables from the lamp-type enums through
 * populateTable. Reading and calculating sit in two separate try blocks: a value that could not be
 * read or validated stays at 0, and the second block treats a 0 as missing data.
 */
package it.Bratatix.calcoliilluminotecnici.activitycalcoliprincipali;

import app.common.utils.NumberUtils;
import app.common.utils.ResultAnimator;
import app.common.utils.EditTextUtils;
import app.common.illuminotecnica.activity.BaseCalcActivity;
import app.common.illuminotecnica.calcoli.LampadeFluorescenti;
import app.common.illuminotecnica.calcoli.LampadeIoduriMetallici;
import app.common.illuminotecnica.calcoli.LampadeSodioAltaPressione;
import app.common.illuminotecnica.calcoli.LampadeSodioBassaPressione;
import app.common.illuminotecnica.calcoli.LampadeVaporiMercurio;
import app.common.illuminotecnica.calcoli.RifasamentoLampada;
import app.common.illuminotecnica.calcoli.Validatore;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class ActivityRifasamentoLampade extends BaseCalcActivity {
	public ResultAnimator resultPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rifasamento_lampade);
		setActionBarTitle(getElement().title);

		EditText tensioneEditText = findViewById(R.id.tensioneEditText);
		EditText frequenzaEditText = findViewById(R.id.frequenzaEditText);
		EditText potenzaEditText = findViewById(R.id.potenzaEditText);
		EditText cosPhiEditText = findViewById(R.id.cosPhiEditText);
		EditText cosPhiDesideratoEditText = findViewById(R.id.cosPhiDesideratoEditText);
		setupEditTexts(
				tensioneEditText,
				frequenzaEditText,
				potenzaEditText,
				cosPhiEditText,
				cosPhiDesideratoEditText
		);
		Button calcolaButton = findViewById(R.id.calcolaButton);
		final TextView risultatoTextView = findViewById(R.id.risultatoTextView);
		final ScrollView scrollView = findViewById(R.id.scrollView);

		TableLayout fluorescentiTableLayout = findViewById(R.id.fluorescentiTableLayout);
		TableLayout vapMercurioTableLayout = findViewById(R.id.vapMercurioTableLayout);
		TableLayout sodioAltaPressioneTableLayout = findViewById(R.id.sodioAltaPressioneTableLayout);
		TableLayout sodioBassaPressioneTableLayout = findViewById(R.id.sodioBassaPressionrTableLayout);
		TableLayout ioduriMetalliciTableLayout = findViewById(R.id.ioduriMetalliciTableLayout);

		resultPresenter = new ResultAnimator(risultatoTextView);
		resultPresenter.prepare();

		populateTable(fluorescentiTableLayout, LampadeFluorescenti.values());
		populateTable(vapMercurioTableLayout, LampadeVaporiMercurio.values());
		populateTable(sodioAltaPressioneTableLayout, LampadeSodioAltaPressione.values());
		populateTable(sodioBassaPressioneTableLayout, LampadeSodioBassaPressione.values());
		populateTable(ioduriMetalliciTableLayout, LampadeIoduriMetallici.values());

		calcolaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				// Zero is the marker for "not obtained"; the second try block depends on these
				// starting values.
				double tensione = 0;
				double frequenza = 0;
				double potenzaLampada = 0;
				double cosPhi = 0;
				double cosPhiDesiderato = 0.0;

				try {
					// Controllo se il dato è compreso in un intervallo
					tensione = EditTextUtils.readDouble(tensioneEditText);
					// Fields are read in order, and the first failure skips the rest, which then
					// keep 0. Ranges: voltage 1–450, frequency 0.1–400, power from 1 upward, both
					// cos φ values 0.01–1.
					Validatore.verificaIntervallo(tensione, 1, 450, R.string.tensione_non_valida);
					frequenza = EditTextUtils.readDouble(frequenzaEditText);
					Validatore.verificaIntervallo(frequenza, 0.1, 400, R.string.frequenza_non_valida);
					potenzaLampada = EditTextUtils.readDouble(potenzaEditText);
					Validatore.verificaIntervallo(potenzaLampada, 1, Integer.MAX_VALUE, R.string.potenza_non_valida);
					cosPhi = EditTextUtils.readDouble(cosPhiEditText);
					Validatore.verificaIntervallo(cosPhi, 0.01, 1, R.string.cosphi_non_valido);
					cosPhiDesiderato = EditTextUtils.readDouble(cosPhiDesideratoEditText);
					Validatore.verificaIntervallo(cosPhiDesiderato, 0.01, 1, R.string.cosphi_non_valido);

				} catch (ParametroNonValidoException e) {
					showInvalidParameterError(e);
					// Every field before the failing one holds a value, and every field after it
					// stays 0. When the failing field is the last one, nothing after it is left at
					// 0: a target cos φ of 1.5 is read and only then rejected. Resetting it makes
					// the second block still see missing data.
					cosPhiDesiderato = 0.0;
				} catch (NessunParametroException e) {
					showMissingParameterError();
				}

				// The thrown NullPointerException only jumps to the shared catch below, which
				// clears and hides the result.
				try {
					// Dati mancanti
					if (potenzaLampada == 0 || cosPhi == 0 || cosPhiDesiderato == 0)
						throw new NullPointerException();
					// Both angles are in radians. Example: P = 100 W, cos φ = 0.5 gives tan =
					// 1.7321, and a target of 0.9 gives tan = 0.4843, so Q = 100 × 1.2477 ≈ 124.77
					// var. A target below the current cos φ makes Q negative.
					double phi1 = Math.acos(cosPhi);
					double phi2 = Math.acos(cosPhiDesiderato);
					double potenzaReattiva = potenzaLampada * (Math.tan(phi1) - Math.tan(phi2));
					if(potenzaReattiva == 0)
						potenzaReattiva = potenzaLampada * (Math.tan(Math.acos(cosPhi)) - Math.tan(Math.acos(cosPhiDesiderato)));

					// Voltage and frequency are checked only here, after Q, because they are the
					// divisors of the capacitance formula.
					if (tensione == 0 || frequenza == 0)
						throw new NullPointerException();
					// Example: Q = 124.77 var at 230 V, 50 Hz gives 124.77 / (52900 × 314.16) ≈
					// 7.51e-6 F, shown as 7.5 µF once the next line scales it up.
					double inFarad = potenzaReattiva / (Math.pow(tensione, 2) * (frequenza * 2 * Math.PI));
					inFarad *= 1000000;
					// Reactive power is rounded to two decimals and capacitance to one.
					risultatoTextView.setText(String.format("%s %s\n\n%s %s",
							NumberUtils.round(potenzaReattiva, 2),
							getString(R.string.unit_volt_ampere_reactive),
							NumberUtils.round(inFarad, 1),
							getString(R.string.unit_microfarad)));
					resultPresenter.show(scrollView);
				} catch (NullPointerException e) {
					//Utente ha inserito dati non validi
					risultatoTextView.setText(null);
					// The text is cleared as well as hidden, so no earlier answer remains when the
					// input is incomplete.
					resultPresenter.hide();
				}
			}
		});
	}

	/**
	 * Adds one row per enum entry, in array order, with the entry's label in the first cell and
	 * its value in the second; an empty array adds nothing.
	 */
	public final void populateTable(TableLayout table, RifasamentoLampada[] rows) {
		for(RifasamentoLampada row : rows) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Passing the table with attachToRoot false gives the row the table's layout
			// parameters while leaving addView below as the only place the row is attached.
			final View view = inflater.inflate(R.layout.riga_rifasamento_lampade, table, false);
			((TextView) view.findViewById(R.id.textView1)).setText(row.getEtichetta());
			((TextView) view.findViewById(R.id.textView2)).setText(row.getValore());
			table.addView(view);
		}
	}

}
