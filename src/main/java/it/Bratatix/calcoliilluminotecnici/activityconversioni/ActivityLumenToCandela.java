/*
 * Computes luminous intensity in candela from a luminous flux in lumen and an angle, by dividing
 * the flux by LightingCalculator.solidAngle of that angle. The click handler reads both fields and
 * shows the result with two decimals through a ResultAnimator. On missing or invalid input it
 * shows the matching error and hides the result.
 */
package it.Bratatix.calcoliilluminotecnici.activityconversioni;

import lib.common.util.NumberFormatter;
import lib.common.util.ResultAnimator;
import lib.common.util.InputUtils;
import lib.common.app.activity.BaseActivity;
import lib.common.app.calc.LightingCalculator;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

/**
 * Activity che converte lumen in Candela.
 */
public class ActivityLumenToCandela extends BaseActivity {

    public ResultAnimator resultHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lumen_to_candela);
        setActivityTitle(getMenuElement().title);

        ScrollView scrollView = findViewById(R.id.scrollView);
        Button calcolaButton = findViewById(R.id.calcolaButton);
        final TextView risultatoTextView = findViewById(R.id.risultatoTextView);

        final EditText lumenEditText = findViewById(R.id.lumenEditText);
        final EditText angoloEditText = findViewById(R.id.angoloEditText);
        setupEditTexts(lumenEditText, angoloEditText);

        resultHelper = new ResultAnimator(risultatoTextView);
        resultHelper.setup();
        calcolaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                try {
                    double lumen = InputUtils.readDouble(lumenEditText);
                    double angoloSolido = InputUtils.readDouble(angoloEditText);
                    // This is the inverse of the candela-to-lumen screen, which multiplies by the
                    // same solidAngle factor. Any ParametroNonValidoException raised while reading
                    // or computing is caught below.
                    double candela = lumen / LightingCalculator.solidAngle(angoloSolido);

                    String risultato = NumberFormatter.format(candela, 2) + " "
                            + getString(R.string.unit_candela);
                    risultatoTextView.setText(risultato);

                    resultHelper.showAndScroll(scrollView);
                } catch(NessunParametroException e) {
                    // Both failure paths hide the result, so a value from an earlier successful
                    // click does not stay on screen next to the error.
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
