/*
 * Computes the luminous intensity in candela needed to produce a given illuminance in lux at a
 * given distance, using the inverse-square relation I = E × d². It reuses the candela-to-lux
 * layout and relabels its first field for lux, so the field with id lumenEditText holds the lux
 * value here. The distance is converted to metres when the spinner selects feet, and it must pass
 * a range check before the result is shown.
 */
package it.Bratatix.calcoliilluminotecnici.activityconversioni;

import lib.core.utils.FormatUtils;
import lib.core.utils.ResultAnimator;
import lib.core.utils.ViewUtils;
import lib.core.lighting.activities.BaseCalcActivity;
import lib.core.lighting.calc.RangeCheck;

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

public class ActivityLuxToCandela extends BaseCalcActivity {
    public ResultAnimator calcolatore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candela_to_lux);
        setActionBarTitle(getDescriptor().title);

        ScrollView scrollView = findViewById(R.id.scrollView);
        Button calcolaButton = findViewById(R.id.calcolaButton);
        TextView risultatoTextView = findViewById(R.id.risultatoTextView);

        EditText lumenEditText = findViewById(R.id.lumenEditText);
        EditText areaEditText = findViewById(R.id.areaEditText);
        setupEditTexts(lumenEditText, areaEditText);

        Spinner areaSpinner = findViewById(R.id.areaSpinner);
        // Position 0 is metres and position 1 is feet; the switch in the click handler relies on
        // this order.
        fillSpinner(areaSpinner, new int[]{R.string.unit_meter, R.string.unit_foot});
        keepSpinnerSelection(areaSpinner);

        // The shared layout's labels are overwritten so that the first input reads as lux.
        TextView labelTextView = findViewById(R.id.labelTextView);
        labelTextView.setText(R.string.lux);
        TextView labelUMisuraTextView = findViewById(R.id.labelUMisuraTextView);
        labelUMisuraTextView.setText(R.string.unit_lux);

        calcolatore = new ResultAnimator(risultatoTextView);
        calcolatore.prepare();

        calcolaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                try {
                    double lux = ViewUtils.readDouble(lumenEditText);
                    double distanza = 0;
                    // Any position other than 0 or 1 leaves the distance at 0, which is below the
                    // 0.1 lower bound of the range check that follows.
                    switch (areaSpinner.getSelectedItemPosition()) {
                        case 0:
                            distanza = ViewUtils.readDouble(areaEditText);
                            break;
                        case 1:
                            // Feet are converted to metres at 0.3048 m per foot.
                            distanza = ViewUtils.readDouble(areaEditText) * 0.3048;
                            break;
                    }
                    // A distance under 0.1 m is reported with the distanza_non_valida message
                    // through the ParametroNonValidoException branch, before any squaring happens.
                    RangeCheck.checkRange(distanza, 0.1,
                            Integer.MAX_VALUE, R.string.distanza_non_valida);
                    // Example: 50 lux at 10 ft, which is 3.048 m, gives 50 × 9.290304 = 464.5152,
                    // shown as 464.52 candela.
                    double candela = lux * Math.pow(distanza, 2);

                    String str = FormatUtils.formatDecimals(candela, 2) + " " +
                            getString(R.string.unit_candela);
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
