/*
 * Converts a luminous flux in lumens into electrical power in watts by dividing it by a luminous
 * efficacy in lumens per watt. The efficacy field can be typed directly or filled from a
 * light-source spinner, whose position indexes LightingFormulas.luminousEfficacies. Pressing the
 * calculate button reads both fields, validates the efficacy and shows the result through a
 * ResultAnimator. A missing or rejected value shows an error and hides the result instead.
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

public class ActivityLumenToWatt extends BaseCalcActivity {
    /**
     * Shows and hides the single result TextView; it is prepared once in onCreate before any click
     * can show or hide it.
     */
    public ResultAnimator calcolatore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lumen_to_watt);
        setActionBarTitle(getDescriptor().title);

        ScrollView scrollView = findViewById(R.id.scrollView);
        Button calcolaButton = findViewById(R.id.calcolaButton);
        TextView risultatoTextView = findViewById(R.id.risultatoTextView);

        EditText lumenEditText = findViewById(R.id.lumenEditText);
        EditText effLuminosaEditText = findViewById(R.id.effLuminosaEditText);
        setupEditTexts(lumenEditText, effLuminosaEditText);

        Spinner lightSourceSpinner = findViewById(R.id.lightSourceSpinner);
        ViewUtils.setSpinnerItems(this, lightSourceSpinner,
                getResources().getStringArray(R.array.spinner_light_source));

        calcolatore = new ResultAnimator(risultatoTextView);
        calcolatore.prepare();
        
        // The spinner position is used directly as an index into luminousEfficacies, so the
        // spinner_light_source string array and that table must list the light sources in the same
        // order, and the table must have at least as many entries as the spinner.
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
                    double lumen = ViewUtils.readDouble(lumenEditText);
                    double efficacia = ViewUtils.readDouble(effLuminosaEditText);
                    // Validated before the division, so an efficacy it rejects goes to the
                    // ParametroNonValidoException branch instead of producing a wattage.
                    LightingFormulas.checkEfficacy(efficacia);

                    // Example: 800 lm at 80 lm/W gives 10 W, shown with one decimal and followed
                    // by the watt unit string.
                    double watt = lumen / efficacia;
                    String str = FormatUtils.formatDecimals(watt, 1) + " " +
                            ActivityLumenToWatt.this.getString(R.string.unit_watt);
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
