/*
 * Computes illuminance in lux from a luminous intensity in candela and a distance, using lux = cd
 * / d². The distance may be entered in metres or feet through a spinner. It is converted to metres
 * before the range check and the division. Results appear with two decimals through a
 * ResultAnimator, while missing or rejected input shows an error and hides the result.
 */
package it.Bratatix.calcoliilluminotecnici.activityconversioni;

import lib.common.util.NumberFormatter;
import lib.common.util.ResultAnimator;
import lib.common.util.InputUtils;
import lib.common.app.activity.BaseActivity;
import lib.common.app.calc.Validation;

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

/**
 * Activity che converte Candela in lux.
 */
public class ActivityCandelaToLux extends BaseActivity {

    public ResultAnimator resultHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candela_to_lux);
        setActivityTitle(getMenuElement().title);

        final ScrollView scrollView = findViewById(R.id.scrollView);
        Button calcolaButton = findViewById(R.id.calcolaButton);
        final TextView risultatoTextView = findViewById(R.id.risultatoTextView);

        final EditText candelaEditText = findViewById(R.id.lumenEditText);
        final EditText distanzaEditText = findViewById(R.id.areaEditText);
        setupEditTexts(candelaEditText, distanzaEditText);
        final Spinner distanzaSpinner = findViewById(R.id.areaSpinner);
        fillSpinner(distanzaSpinner, new int[]{R.string.unit_meter,
                R.string.unit_foot});
        setupSpinners(distanzaSpinner);

        resultHelper = new ResultAnimator(risultatoTextView);
        resultHelper.setup();
        calcolaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                try {
                    double candela = InputUtils.readDouble(candelaEditText);

                    double distanza = 0;;
                    // Position 0 means metres and 1 means feet, matching the order given to
                    // fillSpinner. Any other position leaves the distance at 0.
                    int posizioneDistanza = distanzaSpinner.getSelectedItemPosition();
                    switch (posizioneDistanza) {
                        case 0: distanza = InputUtils.readDouble(distanzaEditText); break;
                        // Feet become metres at 0.3048 m per foot, so 10 ft gives 3.048 m.
                        case 1: distanza = InputUtils.readDouble(distanzaEditText) * 0.3048; break;
                    }
                    // The bounds, 0.1 up to Integer.MAX_VALUE as a double, apply to the metre
                    // value after any foot conversion and are checked ahead of the division below.
                    // The message resource goes along for the error.
                    Validation.checkRange(distanza, 0.1, 2147483647.0, R.string.distanza_non_valida);

                    // Example: 100 cd at 2 m gives 100 / 4 = 25 lux. At 10 ft, which is 3.048 m,
                    // it gives about 10.76 lux.
                    double lux = candela/Math.pow(distanza, 2);

                    String risultato = NumberFormatter.format(lux, 2) + " "
                            + getString(R.string.unit_lux);
                    risultatoTextView.setText(risultato);

                    resultHelper.showAndScroll(scrollView);
                } catch(NessunParametroException e) {
                    showMissingParameterError();

                    resultHelper.hide();
                } catch (ParametroNonValidoException e) {
                    showInvalidParameterError(e);

                    resultHelper.hide();
                }
            }
        });
    }
}
