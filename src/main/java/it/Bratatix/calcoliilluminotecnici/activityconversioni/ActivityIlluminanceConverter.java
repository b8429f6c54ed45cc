/*
 * Converts one illuminance value into ten illuminance units at once. It builds on
 * ConverterActivity and configures its inherited label, value field, unit spinner, button, result
 * view and scroll view instead of setting its own layout. On a click it first checks isRestricted.
 * Then it stores the entered value into the Illuminance field chosen by the spinner, calls
 * convert(), and formats all ten fields to show them beside their unit names.
 */
package it.Bratatix.calcoliilluminotecnici.activityconversioni;

import lib.common.util.NumberFormatter;
import lib.common.util.ResultAnimator;
import lib.common.util.ResourceUtils;
import lib.common.util.InputUtils;
import lib.common.app.converter.ConverterActivity;
import lib.common.app.calc.Illuminance;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

/**
 * Activity per convertire diverse unità di misura di illuminamento.
 */
public class ActivityIlluminanceConverter extends ConverterActivity {

    /**
     * Wraps the inherited result view. It is set up in onCreate and used by the click handler to
     * reveal or hide the results.
     */
    public ResultAnimator resultHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(getMenuElement().title);

        labelTextView.setText(String.format("%s:", getString(R.string.illuminamento_quantity)));
        EditText valoreEditText = valueEditText;
        Spinner uMisuraSpinner = unitSpinner;
        // The order of these ten unit names ties the handler together. Spinner position i, switch
        // case i and entry i of risultati must all refer to the same unit, so adding or reordering
        // a unit means changing all three together.
        int[] nomiUMisura = {R.string.unit_lux, R.string.unit_meter_candle, R.string.unit_cm_candle,
                R.string.unit_footcandela, R.string.unit_phot, R.string.unit_nox, R.string.unit_lumen_m2,
                R.string.unit_lumen_cm2, R.string.unit_lumen_ft2, R.string.unit_lumen_in2};
        fillSpinner(uMisuraSpinner, nomiUMisura);

        final Button calcolaButton = this.calculateButton;
        resultHelper = new ResultAnimator(resultView);
        resultHelper.setupLayout();
        calcolaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                // When isRestricted() reports true, showRestrictedMessage() runs and the click
                // ends before any input is read or any result changes.
                if (isRestricted()) {
                    showRestrictedMessage();
                    return;
                }

                try {
                    // A fresh Illuminance is made on every click, so values from an earlier
                    // conversion do not carry over. Only the field matching the chosen unit is set
                    // before convert().
                    Illuminance illuminamento = new Illuminance();

                    double illuminamentoInserito = InputUtils.readDouble(valoreEditText);
                    int uMisura = uMisuraSpinner.getSelectedItemPosition();
                    switch (uMisura) {
                        case 0: illuminamento.lux = illuminamentoInserito; break;
                        case 1: illuminamento.meterCandle = illuminamentoInserito; break;
                        case 2: illuminamento.centimeterCandle = illuminamentoInserito; break;
                        case 3: illuminamento.footCandle = illuminamentoInserito; break;
                        case 4: illuminamento.phot = illuminamentoInserito; break;
                        case 5: illuminamento.nox = illuminamentoInserito; break;
                        case 6: illuminamento.lumenPerM2 = illuminamentoInserito; break;
                        case 7: illuminamento.lumenPerCm2 = illuminamentoInserito; break;
                        case 8: illuminamento.lumenPerFt2 = illuminamentoInserito; break;
                        case 9: illuminamento.lumenPerIn2 = illuminamentoInserito; break;
                        // An unexpected position is only logged. No field receives the entered
                        // value, and convert() still runs on the fresh object.
                        default: {
                            Log.w("Activity Ill.Converter", "Posizione spinner " +
                                    "unità di misura non gestita: " + uMisura);
                            break;
                        }
                    }
                    illuminamento.convert();

                    // Unit names are resolved in the same order as nomiUMisura, so they line up
                    // one-to-one with risultati.
                    String[] unitaDiMisuraStr = ResourceUtils.getStrings(
                            ActivityIlluminanceConverter.this, nomiUMisura);
                    String[] risultati = {
                            NumberFormatter.formatPrecise(illuminamento.lux, 10),
                            NumberFormatter.formatPrecise(illuminamento.meterCandle, 10),
                            NumberFormatter.formatPrecise(illuminamento.centimeterCandle, 10),
                            NumberFormatter.formatPrecise(illuminamento.footCandle, 10),
                            NumberFormatter.formatPrecise(illuminamento.phot, 10),
                            NumberFormatter.formatPrecise(illuminamento.nox, 10),
                            NumberFormatter.formatPrecise(illuminamento.lumenPerM2, 10),
                            NumberFormatter.formatPrecise(illuminamento.lumenPerCm2, 10),
                            NumberFormatter.formatPrecise(illuminamento.lumenPerFt2, 10),
                            NumberFormatter.formatPrecise(illuminamento.lumenPerIn2, 10)
                    };

                    // Values and unit names are passed as parallel arrays, with null as the first
                    // argument.
                    showResults(null, risultati, unitaDiMisuraStr);
                    resultHelper.showAndScroll(scrollView);
                } catch(NessunParametroException e) {
                    // A missing value hides any earlier results before the error message appears.
                    resultHelper.hide();
                    showMissingParameterError();
                }
            }
        });
    }
}
