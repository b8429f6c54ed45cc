/*
 * Two calculators share one screen, and both produce a result in lumens. The first multiplies an
 * illuminance in lux by an area entered in square metres or square feet. The second passes lux, an
 * angle and a height to LightingFormulas.lumenFromLuxAngleHeight. Each calculator has its own
 * button, result TextView and ResultAnimator, and on any input error it clears and hides only its
 * own result. The lumen-to-lux layout is reused, with its labels rewritten here to lux.
 */
package it.Bratatix.calcoliilluminotecnici.activityconversioni;

import lib.core.utils.FormatUtils;
import lib.core.utils.ResultAnimator;
import lib.core.utils.ViewUtils;
import lib.core.lighting.activities.BaseCalcActivity;
import lib.core.lighting.calc.LightingFormulas;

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

public class ActivityLuxToLumen extends BaseCalcActivity {
    /**
     * Drives the area-based result; calcolatore2 below drives the angle-and-height result.
     */
    public ResultAnimator calcolatore;
    public ResultAnimator calcolatore2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lumen_to_lux);
        setActionBarTitle(getDescriptor().title);

        ScrollView scrollView = findViewById(R.id.scrollView);
        Button calcolaButton = findViewById(R.id.calcolaButton);
        Button calcolaButton2 = findViewById(R.id.calcolaButton2);
        TextView risultatoTextView = findViewById(R.id.risultatoTextView);
        TextView risultatoTextView2 = findViewById(R.id.risultatoTextView2);

        EditText lumenEditText = findViewById(R.id.lumenEditText);
        EditText areaEditText = findViewById(R.id.areaEditText);
        setupEditTexts(lumenEditText, areaEditText);

        Spinner areaSpinner = findViewById(R.id.areaSpinner);

        // Inputs of the second calculator, kept separate from the first so the two can be filled
        // and run independently.
        EditText lumenEditText2 = findViewById(R.id.lumenEditText2);
        EditText angoloEditText = findViewById(R.id.angoloEditText);
        EditText altezzaEditText = findViewById(R.id.altezzaEditText);
        setupEditTexts(lumenEditText2, angoloEditText, altezzaEditText);

        Spinner uMisuraAltezzaSpinner = findViewById(R.id.uMisuraAltezzaSpinner);

        calcolatore = new ResultAnimator(risultatoTextView);
        calcolatore.prepare();
        calcolatore2 = new ResultAnimator(risultatoTextView2);
        calcolatore2.prepare();

        // For both spinners, the first entry is the metric unit and the second is the imperial
        // one.
        fillSpinner(areaSpinner,
                new int[]{R.string.unit_meter2, R.string.unit_foot2});
        fillSpinner(uMisuraAltezzaSpinner,
                new int[]{R.string.unit_meter, R.string.unit_foot});
        keepSpinnerSelection(areaSpinner, uMisuraAltezzaSpinner);

        // Both input labels and both unit labels are set to lux so the reused layout asks for
        // illuminance.
        TextView labelTextView = findViewById(R.id.labelTextView);
        labelTextView.setText(R.string.lux);
        TextView labelTextView2 = findViewById(R.id.labelTextView2);
        labelTextView2.setText(R.string.lux);
        TextView labelUMisuraTextView = findViewById(R.id.labelUMisuraTextView);
        labelUMisuraTextView.setText(R.string.unit_lux);
        TextView labelUMisuraTextView2 = findViewById(R.id.labelUMisuraTextView2);
        labelUMisuraTextView2.setText(R.string.unit_lux);

        calcolaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                try {
                    double lux = ViewUtils.readDouble(lumenEditText);
                    // readArea takes its unit from areaSpinner; checkArea then sends any area it
                    // rejects to the ParametroNonValidoException branch.
                    double area = readArea(areaSpinner, areaEditText);
                    LightingFormulas.checkArea(area);
                    // Lux is lumens per square metre, so the product is in lumens when the area is
                    // in square metres; for example, 300 lux over 12 m² gives 3600 lm, shown with
                    // two decimals.
                    double lumen = lux * area;

                    String str = FormatUtils.formatDecimals(lumen, 2) + " " +
                            ActivityLuxToLumen.this.getString(R.string.unit_lumen);
                    risultatoTextView.setText(str);
                    calcolatore.showAndScroll(scrollView);

                } catch (NessunParametroException e) {
                    showMissingParameterError();
                    // The text is cleared as well as hidden, so no value from an earlier success
                    // remains in the view.
                    risultatoTextView.setText(null);
                    calcolatore.hide();

                } catch (ParametroNonValidoException e) {
                    showInvalidParameterError(e);
                    risultatoTextView.setText(null);
                    calcolatore.hide();
                }
            }
        });

        calcolaButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                try {
                    double lux = ViewUtils.readDouble(lumenEditText2);
                    double angolo = ViewUtils.readDouble(angoloEditText);
                    // readLength takes the height unit from uMisuraAltezzaSpinner.
                    double altezza = readLength(uMisuraAltezzaSpinner, altezzaEditText);
                    // Any ParametroNonValidoException from the reads or from this formula is
                    // handled by the branch below, which clears only the second result.
                    double lumen = LightingFormulas.lumenFromLuxAngleHeight(lux, angolo, altezza);

                    String str = FormatUtils.formatDecimals(lumen, 2) + " " +
                            ActivityLuxToLumen.this.getString(R.string.unit_lumen);
                    risultatoTextView2.setText(str);
                    calcolatore2.showAndScroll(scrollView);

                } catch (NessunParametroException e) {
                    showMissingParameterError();
                    risultatoTextView2.setText(null);
                    calcolatore2.hide();

                } catch (ParametroNonValidoException e) {
                    showInvalidParameterError(e);
                    risultatoTextView2.setText(null);
                    calcolatore2.hide();
                }
            }
        });
    }
}
