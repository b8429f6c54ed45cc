/*
 * Computes luminous efficacy from a luminous flux and a power entered by the user. Pressing the
 * button hides the keyboard, reads both fields and delegates the calculation to
 * LightingFormulas.luminousEfficacy. The result is shown with two decimals and the localised
 * efficacy unit. Any input error hides the result view and reports the problem instead.
 */
package it.Bratatix.calcoliilluminotecnici.activitycalcoliprincipali;

import lib.common.utils.NumberUtils;
import lib.common.utils.ResultViewController;
import lib.common.utils.InputParser;
import lib.common.lighting.activity.CalculationActivity;
import lib.common.lighting.calc.LightingFormulas;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class ActivityCalcoloEfficaciaLuminosa extends CalculationActivity {

    public ResultViewController resultHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_efficacia_luminosa);
        setActivityTitle(getCalculationItem().titleRes);

        ScrollView scrollView = findViewById(R.id.scrollView);
        Button calcolaButton = findViewById(R.id.calcolaButton);
        // These are declared final so the anonymous click listener can capture them.
        final TextView risultatoTextView = findViewById(R.id.risultatoTextView);
        final EditText lumenEditText = findViewById(R.id.lumenEditText);
        final EditText wattEditText = findViewById(R.id.wattEditText);

        setupEditTexts(lumenEditText, wattEditText);

        // The controller wraps the result text view and is reset before the first press.
        resultHandler = new ResultViewController(risultatoTextView);
        resultHandler.reset();

        calcolaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                try {
                    double flussoLuminoso = InputParser.readDouble(lumenEditText);
                    double potenza = InputParser.readDouble(wattEditText);
                    // Read as lumens per watt, 800 lm at 10 W would give 80.
                    double efficaciaLuminosa = LightingFormulas.luminousEfficacy(flussoLuminoso, potenza);

                    String stringaEfficaciaLuminosa = String.format("%s %s",
                            NumberUtils.format(efficaciaLuminosa, 2),
                            getString(R.string.unit_luminous_efficacy));
                    risultatoTextView.setText(stringaEfficaciaLuminosa);
                    resultHandler.show(scrollView);
                } catch (NessunParametroException eccezione) {
                    showMissingParametersError();
                    resultHandler.hide();
                } catch (ParametroNonValidoException eccezione) {
                    showInvalidParameterError(eccezione);
                    resultHandler.hide();
                }
            }
        });
    }
}
