/*
 * Builds the export screen by wiring library listeners to its views. A single
 * MultiLanguageListDialog object is handed to both the language button and the export listener, so
 * both work on the same selection. The translators checkbox gets a listener that holds the
 * abbreviation and special-characters checkboxes, and the export button gets all four checkboxes
 * plus the dialog.
 */
package it.Bratatix.calcoliilluminotecnici.activityvarie;

import androidlib.core.app.activities.BaseActivity;
import androidlib.core.app.activities.ExportClickListener;
import androidlib.core.app.activities.SelectLanguagesClickListener;
import androidlib.core.app.activities.TranslatorsCheckedChangeListener;
import androidlib.core.dialogs.MultiLanguageListDialog;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import it.Bratatix.calcoliilluminotecnici.Lingue;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class ActivityEsportaListaCalcoli extends BaseActivity {
	public static final int DEFAULT_VALUE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esporta_lista_calcoli);

		Button esportaButton = (Button) findViewById(R.id.esportaButton);
		final CheckBox proCheckBox = (CheckBox) findViewById(R.id.proCheckBox);
		final CheckBox traduttoriCheckBox = (CheckBox) findViewById(R.id.traduttoriCheckBox);
		final CheckBox abbreviaCheckBox = (CheckBox) findViewById(R.id.abbreviaCheckBox);
		final CheckBox caratteriSpecialiCheckBox = (CheckBox) findViewById(R.id.caratteriSpecialiCheckBox);
		Button selezionaLingueButton = (Button) findViewById(R.id.selezionaLingueButton);

		//Selezione delle lingue
		final MultiLanguageListDialog mlld = new MultiLanguageListDialog(this, Lingue.getValues(), com.huawei.hms.pay.R.string.app_name);
		selezionaLingueButton.setOnClickListener(new SelectLanguagesClickListener(mlld));

		//Cose da fare quando si seleziona/deseleziona la checkbox traduci
		traduttoriCheckBox.setOnCheckedChangeListener(new TranslatorsCheckedChangeListener(abbreviaCheckBox, caratteriSpecialiCheckBox));

		// The listener receives the views and the dialog themselves, not their current values, so
		// anything it reads reflects their state when it runs.
		esportaButton.setOnClickListener(new ExportClickListener(
				proCheckBox,
				mlld,
				traduttoriCheckBox,
				abbreviaCheckBox,
				caratteriSpecialiCheckBox
		));
	}
}
