/*
 * Finds the wattage a second light source needs to match the luminous flux of a first source of
 * known wattage, using the two luminous efficacies in lumen per watt. Each of two spinners lists
 * light-source types, and choosing one writes that type's efficacy into its efficacy field, where
 * the user may still edit it. The calculate button reads the three fields and checks both
 * efficacies. It then computes watts1 × eff1 / eff2 and shows the result with two decimals, or
 * shows an error and hides the result.
 */
package it.Bratatix.calcoliilluminotecnici.activityconversioni;

import lib.common.util.NumberFormatter;
import lib.common.util.ResultAnimator;
import lib.common.util.InputUtils;
import lib.common.app.activity.BaseActivity;
import lib.common.app.calc.LightingCalculator;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

/**
 * Activity per confrontare 2 potenze in watt.
 */

public class ActivityConfrontoPotenza extends BaseActivity {

    public ResultAnimator resultHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watt_to_watt);
        setActivityTitle(getMenuElement().title);

        final ScrollView scrollView = findViewById(R.id.scrollView);
        Button calcolaButton = findViewById(R.id.calcolaButton);
        final TextView risultatoTextView = findViewById(R.id.risultatoTextView);

        // The array only serves to pull the three inputs out by index below. Each input gets
        // IME_ACTION_DONE, so the keyboard offers a done action on every field.
        EditText[] wattEditTexts = new EditText[]{
                findViewById(R.id.wattEditText), // 0
                findViewById(R.id.effLuminosaEditText), // 1
                findViewById(R.id.effLuminosaEditText2) // 2
        };
        EditText wattEditText = wattEditTexts[0];
        wattEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        final EditText effLuminosaEditText = wattEditTexts[1];
        effLuminosaEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        final EditText effLuminosaEditText2 = wattEditTexts[2];
        effLuminosaEditText2.setImeOptions(EditorInfo.IME_ACTION_DONE);

        Spinner[] sorgenteLuminosaSpinners = new Spinner[]{
                findViewById(R.id.lightSourceSpinner), // 0
                findViewById(R.id.lightSourceSpinner2) // 1
        };
        final Spinner sorgenteLuminosaSpinner = sorgenteLuminosaSpinners[0];
        final Spinner sorgenteLuminosaSpinner2 = sorgenteLuminosaSpinners[1];
        // Both spinners are filled from the same string array, so a given position stands for the
        // same source type in either spinner.
        InputUtils.fillSpinner(
                this,
                sorgenteLuminosaSpinner,
                getResources().getStringArray(R.array.spinner_light_source)
        );
        InputUtils.fillSpinner(
                this,
                sorgenteLuminosaSpinner2,
                getResources().getStringArray(R.array.spinner_light_source)
        );

        resultHelper = new ResultAnimator(risultatoTextView);
        resultHelper.setup();

        sorgenteLuminosaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes luminousEfficacies directly. That array must
                // therefore list efficacies in the same order as spinner_light_source and have at
                // least as many entries, or the lookup picks the wrong value or goes out of
                // bounds.
                int efficienzaLuminosa = LightingCalculator.luminousEfficacies[position];
                effLuminosaEditText.setText(Integer.toString(efficienzaLuminosa));
                // Places the cursor after the value just written, so further typing continues from
                // the end.
                moveCursorToEnd(effLuminosaEditText);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sorgenteLuminosaSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same lookup as the first spinner, but the value is written into the second
                // efficacy field.
                int efficienzaLuminosa = LightingCalculator.luminousEfficacies[position];
                effLuminosaEditText2.setText(Integer.toString(efficienzaLuminosa));
                moveCursorToEnd(effLuminosaEditText2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        calcolaButton.setOnClickListener(x -> {
                hideKeyboard();

                try {
                    double wattSorg1 = InputUtils.readDouble(wattEditText);
                    double efficienzaLuminosaSorg1
                            = InputUtils.readDouble(effLuminosaEditText);
                    double efficienzaLuminosaSorg2
                            = InputUtils.readDouble(effLuminosaEditText2);
                    // Both efficacies go through checkEfficacy before the division, in which the
                    // second is the divisor. A ParametroNonValidoException raised here reaches the
                    // catch below.
                    LightingCalculator.checkEfficacy(efficienzaLuminosaSorg1);
                    LightingCalculator.checkEfficacy(efficienzaLuminosaSorg2);

                    // Equal flux means watts1 × eff1 = watts2 × eff2. Example: 60 W at 15 lm/W is
                    // 900 lm, so a source at 100 lm/W needs 900 / 100 = 9 W.
                    double wattSorg2 = (wattSorg1 * efficienzaLuminosaSorg1)
                            / efficienzaLuminosaSorg2;

                    String risultato = String.format("%s %s",
                            NumberFormatter.format(wattSorg2, 2),
                            getString(R.string.unit_watt));
                    risultatoTextView.setText(risultato);

                    resultHelper.showAndScroll(scrollView);
                } catch(NessunParametroException e) {
                    showMissingParameterError();

                    resultHelper.hide();
                } catch (ParametroNonValidoException e) {
                    showInvalidParameterError(e);

                    resultHelper.hide();
                }
        });
    }
}
