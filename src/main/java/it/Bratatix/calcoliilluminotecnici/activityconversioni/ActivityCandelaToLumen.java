/*
 * Computes a luminous flux in lumen from a luminous intensity in candela and an angle, and shows
 * it with two decimals. onCreate looks up the views and relabels the first input for candela. It
 * then attaches a click handler that reads both fields, computes the flux and reveals the result
 * through a ResultAnimator. Missing or invalid input shows the matching error and hides the result
 * instead.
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
 * Activity che converte Candela in lumen.
 */
public class ActivityCandelaToLumen extends BaseActivity {

    /**
     * Created in onCreate around the result text. The click handler uses it to reveal or hide the
     * result, so it is null until onCreate has run.
     */
    public ResultAnimator resultHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is the one the lumen-to-candela screen uses. The lines below reuse its lumen
        // field for the candela value and overwrite its label and unit text.
        setContentView(R.layout.activity_lumen_to_candela);
        setActivityTitle(getMenuElement().title);

        ScrollView scrollView = findViewById(R.id.scrollView);
        Button calcolaButton = findViewById(R.id.calcolaButton);
        final TextView risultatoTextView = findViewById(R.id.risultatoTextView);

        final EditText candelaEditText = findViewById(R.id.lumenEditText);
        final EditText angoloEditText = findViewById(R.id.angoloEditText);
        setupEditTexts(candelaEditText, angoloEditText);
        ((TextView) findViewById(R.id.labelTextView))
                .setText(R.string.candela);
        ((TextView) findViewById(R.id.labelUMisuraTextView))
                .setText(R.string.unit_candela);

        resultHelper = new ResultAnimator(risultatoTextView);
        resultHelper.setup();
        calcolaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                try {
                    double candela = InputUtils.readDouble(candelaEditText);
                    double angoloSolido = InputUtils.readDouble(angoloEditText);
                    // solidAngle turns the entered angle into the factor that multiplies the
                    // intensity. The lumen-to-candela screen divides by the same call, so for the
                    // same angle the two screens invert each other.
                    double lumen = LightingCalculator.solidAngle(angoloSolido) * candela;

                    String risultato = NumberFormatter.format(lumen, 2) + " "
                            + getString(R.string.unit_lumen);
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
