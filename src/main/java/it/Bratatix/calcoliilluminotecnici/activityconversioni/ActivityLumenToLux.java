/*
 * Holds two independent lux calculators on one scrolling screen, each with its own inputs, button,
 * result text and ResultAnimator. The first divides a luminous flux in lumen by an area chosen in
 * m² or ft². The second passes flux, an angle and a height in m or ft to
 * LightingCalculator.luxFromHeight. Both read their measures through inherited helpers that take
 * the unit spinner with the field. Each shows its result with two decimals, and on missing or
 * invalid input clears and hides only its own result.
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
import android.widget.Spinner;
import android.widget.TextView;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

/**
 * Activity per convertire da lumen a Lux.
 */
public class ActivityLumenToLux extends BaseActivity {

    /**
     * There is one animator per result view, so showing or hiding one calculator's result leaves
     * the other's untouched.
     */
    public ResultAnimator areaResultHelper;
    public ResultAnimator heightResultHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lumen_to_lux);
        setActivityTitle(getMenuElement().title);

        final ScrollView scrollView = findViewById(R.id.scrollView);
        Button areaCalcolaButton = findViewById(R.id.calcolaButton);
        Button heightCalcolaButton = findViewById(R.id.calcolaButton2);
        final TextView areaResultTextView = findViewById(R.id.risultatoTextView);
        final TextView heightResultTextView = findViewById(R.id.risultatoTextView2);

        final EditText areaLumenEditText = findViewById(R.id.lumenEditText);
        final EditText areaEditText = findViewById(R.id.areaEditText);
        setupEditTexts(areaLumenEditText, areaEditText);
        final Spinner areaSpinner = findViewById(R.id.areaSpinner);

        final EditText heightLumenEditText = findViewById(R.id.lumenEditText2);
        final EditText heightAngoloEditText = findViewById(R.id.angoloEditText);
        final EditText heightEditText = findViewById(R.id.altezzaEditText);
        setupEditTexts(heightLumenEditText, heightAngoloEditText,
                heightEditText);
        final Spinner uMisuraAltezzaSpinner = findViewById(R.id.uMisuraAltezzaSpinner);

        areaResultHelper = new ResultAnimator(areaResultTextView);
        heightResultHelper = new ResultAnimator(heightResultTextView);
        areaResultHelper.setup();
        heightResultHelper.setup();

        // The unit order fixes the spinner positions: in both spinners, position 0 is the metric
        // unit and position 1 the imperial one. readArea and readLength receive these spinners
        // along with their fields.
        fillSpinner(areaSpinner, new int[]{R.string.unit_meter2,
                R.string.unit_foot2});
        fillSpinner(uMisuraAltezzaSpinner, new int[]{R.string.unit_meter,
                R.string.unit_foot});
        setupSpinners(areaSpinner, uMisuraAltezzaSpinner);

        areaCalcolaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                try {
                    double lumen = InputUtils.readDouble(areaLumenEditText);
                    // readArea takes the unit spinner together with the field, so the value it
                    // returns depends on the selected unit as well as on the number typed.
                    double area = readArea(
                            areaSpinner,
                            areaEditText
                    );
                    // checkArea runs before area becomes the divisor. A
                    // ParametroNonValidoException it raises goes to the catch below.
                    LightingCalculator.checkArea(area);

                    // Lux is lumen per square metre, so 1000 lm over 20 m² gives 50 lux.
                    double lux = lumen / area;

                    String risultato = NumberFormatter.format(lux, 2) + " "
                            + getString(R.string.unit_lux);
                    areaResultTextView.setText(risultato);

                    areaResultHelper.showAndScroll(scrollView);
                } catch(NessunParametroException e) {
                    showMissingParameterError();

                    // The text is emptied before hiding, so the view keeps no earlier result.
                    areaResultTextView.setText(null);
                    areaResultHelper.hide();
                } catch (ParametroNonValidoException e) {
                    showInvalidParameterError(e);

                    areaResultTextView.setText(null);
                    areaResultHelper.hide();
                }
            }
        });

        heightCalcolaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                try {
                    double lumen = InputUtils.readDouble(heightLumenEditText);
                    double angoloSup = InputUtils.readDouble(heightAngoloEditText);
                    // The height is read through its own metre/foot spinner, independent of the
                    // area calculator's spinner.
                    double altezza = readLength(uMisuraAltezzaSpinner,
                            heightEditText);

                    // The whole height-based formula lives in luxFromHeight. This handler only
                    // gathers the three inputs and formats the returned value.
                    double lux = LightingCalculator.luxFromHeight(lumen, angoloSup, altezza);

                    String risultato = NumberFormatter.format(lux, 2) + " "
                            + getString(R.string.unit_lux);
                    heightResultTextView.setText(risultato);

                    heightResultHelper.showAndScroll(scrollView);
                } catch(NessunParametroException e) {
                    showMissingParameterError();

                    // This is the same reset as in the area calculator, applied only to this
                    // calculator's result.
                    heightResultTextView.setText(null);
                    heightResultHelper.hide();
                } catch (ParametroNonValidoException e) {
                    showInvalidParameterError(e);

                    heightResultTextView.setText(null);
                    heightResultHelper.hide();
                }
            }
        });
    }
}
