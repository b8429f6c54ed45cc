/*
 * Estimates the electrical power in watts needed to light an area to a target illuminance: lux
 * times area gives lumens, and dividing by the luminous efficacy gives watts. The area may be
 * entered in square metres or square feet. The efficacy can be typed or filled from a light-source
 * spinner whose position indexes LightingFormulas.luminousEfficacies. The calculate button
 * validates the efficacy and shows the result, or shows an error and hides the result.
 */
package it.Bratatix.calcoliilluminotecnici.activityconversioni;

import lib.core.utils.FormatUtils;
import lib.core.utils.ResultAnimator;
import lib.core.utils.ViewUtils;
import lib.core.lighting.activities.BaseCalcActivity;
import lib.core.lighting.calc.LightingFormulas;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class ActivityLuxToWatt extends BaseCalcActivity {
    public ResultAnimator calcolatore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lux_to_watt);
        setActionBarTitle(getDescriptor().title);

        ScrollView scrollView = findViewById(R.id.scrollView);
        Button calcolaButton = findViewById(R.id.calcolaButton);
        TextView risultatoTextView = findViewById(R.id.risultatoTextView);

        EditText luxEditText = findViewById(R.id.luxEditText);
        EditText areaEditText = findViewById(R.id.areaEditText);
        Spinner areaSpinner = findViewById(R.id.areaSpinner);
        final EditText effLuminosaEditText = findViewById(R.id.effLuminosaEditText);
        setupEditTexts(luxEditText, areaEditText, effLuminosaEditText);

        Spinner lightSourceSpinner = findViewById(R.id.lightSourceSpinner);
        ViewUtils.setSpinnerItems(this, lightSourceSpinner,
                getResources().getStringArray(R.array.spinner_light_source));

        calcolatore = new ResultAnimator(risultatoTextView);
        calcolatore.prepare();

        fillSpinner(areaSpinner,
                new int[]{R.string.unit_meter2, R.string.unit_foot2});
        keepSpinnerSelection(areaSpinner);

        // The position indexes the efficacy table directly, so spinner_light_source and
        // luminousEfficacies must keep the same order, and the table must have at least as many
        // entries as the spinner.
        lightSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                effLuminosaEditText.setText(
                        Integer.toString(LightingFormulas.luminousEfficacies[position]));
                // Keeps the caret after the inserted number so further typing continues at the end
                // of the value.
                placeCursorAtEnd(effLuminosaEditText);
            }

            public void onNothingSelected(AdapterView<?> parent) {}
        });

        calcolaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                try {
                    double lux = ViewUtils.readDouble(luxEditText);
                    double area = 0;
                    // Position 0 is square metres. Position 1 is square feet, divided by 10.76391
                    // square feet per square metre. Any other position leaves the area at 0, which
                    // gives a result of 0 W.
                    switch (areaSpinner.getSelectedItemPosition()) {
                        case 0:
                            area = ViewUtils.readDouble(areaEditText);
                            break;
                        case 1:
                            area = ViewUtils.readDouble(areaEditText) / 10.76391;
                            break;
                    }
                    double efficacia = ViewUtils.readDouble(effLuminosaEditText);
                    // An efficacy rejected here goes to the ParametroNonValidoException branch
                    // before the division runs.
                    LightingFormulas.checkEfficacy(efficacia);

                    // Example: 500 lux over 215.2782 ft², which is 20 m², with an efficacy of 100
                    // lm/W gives 500 × 20 / 100 = 100 W, shown with one decimal.
                    double watt = lux * area / efficacia;
                    String str = FormatUtils.formatDecimals(watt, 1) + " " +
                            ActivityLuxToWatt.this.getString(R.string.unit_watt);
                    risultatoTextView.setText(str);
                    calcolatore.showAndScroll(scrollView);

                } catch (NessunParametroException e) {
                    showMissingParameterError();
                    calcolatore.hide();

                } catch (ParametroNonValidoException e) {
                    showInvalidParameterError(e);
                    calcolatore.hide();
                }
            }
        });
    }
}
