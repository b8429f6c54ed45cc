/*
 * Converts a luminance value between eight units. The user enters a number and picks its unit, the
 * value is stored in the matching field of a LuminanceConversion, calculate fills in the others,
 * and all eight values are listed with their unit labels. The input field, unit spinner, button,
 * results layout and scroll view come from BaseConverterActivity, so this class only sets the
 * label, the spinner contents and the click handler. The calculation runs only when isLocked
 * returns false; otherwise a locked message is shown.
 */
package it.Bratatix.calcoliilluminotecnici.activityconversioni;

import lib.core.utils.FormatUtils;
import lib.core.utils.ResultAnimator;
import lib.core.utils.ResourceUtils;
import lib.core.utils.ViewUtils;
import lib.core.lighting.converters.BaseConverterActivity;
import lib.core.lighting.calc.LuminanceConversion;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class ActivityLuminanceConverter extends BaseConverterActivity {
    /**
     * Animates resultsLayout, the whole list of converted values, rather than a single TextView.
     */
    public ResultAnimator calcolatore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getDescriptor().title);

        // The label is the luminance word followed by the colon punctuation string.
        inputLabelTextView.setText(String.format("%s%s",
                getString(R.string.luminanza), getString(R.string.punt_colon)));

        final EditText valueEditText = inputEditText;
        final Spinner unitSpinner = unitsSpinner;
        // This single order is shared by the spinner entries, the switch cases below and the
        // valoriF array. A unit that is added or moved here must be added or moved at the same
        // position in the other two, or values end up paired with the wrong labels.
        final int[] unitResIds = new int[]{
                R.string.unit_candela_m2,
                R.string.unit_candela_cm2,
                R.string.unit_candela_ft2,
                R.string.unit_candela_in2,
                R.string.unit_stilb,
                R.string.unit_nit,
                R.string.unit_lambert,
                R.string.unit_footlambert,
        };
        fillSpinner(unitSpinner, unitResIds);

        Button calcolaButton = calculateButton;
        calcolatore = new ResultAnimator(resultsLayout);
        calcolatore.prepareLayout();
        calcolaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (isLocked())
                    showLockedMessage();
                else {
                    try {
                        // A fresh conversion object is created on each click, so no value from a
                        // previous calculation carries over.
                        LuminanceConversion valori = new LuminanceConversion();
                        double input = ViewUtils.readDouble(valueEditText);

                        int itemSelezionato = unitSpinner.getSelectedItemPosition();
                        // Only the field for the selected unit is set; calculate derives the other
                        // seven from it.
                        switch (itemSelezionato) {
                            case 0:
                                valori.candelaM2 = input;
                                break;
                            case 1:
                                valori.candelaCm2 = input;
                                break;
                            case 2:
                                valori.candelaFt2 = input;
                                break;
                            case 3:
                                valori.candelaIn2 = input;
                                break;
                            case 4:
                                valori.stilb = input;
                                break;
                            case 5:
                                valori.nit = input;
                                break;
                            case 6:
                                valori.lambert = input;
                                break;
                            case 7:
                                valori.footlambert = input;
                                break;
                            // An unexpected position only logs a warning; calculate still runs
                            // with no field set from the input.
                            default:
                                Log.w("Activity Lum.Converter", "Posizione spinner unità di " +
                                        "misura non gestita: " + itemSelezionato);
                                break;
                        }
                        valori.calculate();

                        // Labels are resolved from the same unitResIds array that filled the
                        // spinner, so each formatted value lines up with its unit by index.
                        String[] uMisure = ResourceUtils.getStrings(ActivityLuminanceConverter.this,
                                unitResIds);
                        // Ten decimals are allowed because the units span several orders of
                        // magnitude; for example, one candela per square centimetre equals 10,000
                        // candela per square metre.
                        String[] valoriF = {
                                FormatUtils.formatMaxDecimals(valori.candelaM2, 10),
                                FormatUtils.formatMaxDecimals(valori.candelaCm2, 10),
                                FormatUtils.formatMaxDecimals(valori.candelaFt2, 10),
                                FormatUtils.formatMaxDecimals(valori.candelaIn2, 10),
                                FormatUtils.formatMaxDecimals(valori.stilb, 10),
                                FormatUtils.formatMaxDecimals(valori.nit, 10),
                                FormatUtils.formatMaxDecimals(valori.lambert, 10),
                                FormatUtils.formatMaxDecimals(valori.footlambert, 10)
                        };
                        showResults(null, valoriF, uMisure);
                        calcolatore.showAndScroll(scrollView);
                    } catch (NessunParametroException e) {
                        calcolatore.hide();
                        showMissingParameterError();
                    }
                }
            }
        });
    }
}
