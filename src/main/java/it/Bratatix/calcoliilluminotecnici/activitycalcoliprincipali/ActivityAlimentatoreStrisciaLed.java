/*
 * Estimates the power an LED strip draws and the supply current it needs. Whenever the LED type,
 * length unit, LEDs per metre or strip length changes, the shared listeners call updateResult,
 * which writes watts into the power field. The button then reads that power together with the
 * voltage and shows the current. The power field can also be typed by hand, but the next change to
 * a watched input overwrites it. The view fields are assigned in onCreate, so updateResult relies
 * on them being set before any listener fires.
 */
package it.Bratatix.calcoliilluminotecnici.activitycalcoliprincipali;

import lib.common.utils.NumberUtils;
import lib.common.utils.ResultViewController;
import lib.common.utils.InputParser;
import lib.common.lighting.activity.CalculationActivity;
import lib.common.lighting.calc.LedType;
import lib.common.lighting.calc.ParameterValidator;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class ActivityAlimentatoreStrisciaLed extends CalculationActivity {

    public Spinner tipoLedSpinner, lunghezzaSpinner;
    public EditText ledMetroEditText, lunghezzaStripEditText, tensioneEditText, potenzaEditText;
    public ResultViewController resultHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(getCalculationItem().titleRes);
        setContentView(R.layout.activity_alimentatore_scriscia_led);
        ScrollView scrollView = findViewById(R.id.scrollView);

        Button calcolaButton = findViewById(R.id.calcolaButton);
        TextView risultatoTextView = findViewById(R.id.risultatoTextView);

        tipoLedSpinner = findViewById(R.id.tipoLedSpinner);
        lunghezzaSpinner = findViewById(R.id.lunghezzaSpinner);
        ledMetroEditText = findViewById(R.id.led_metroEditText);
        lunghezzaStripEditText = findViewById(R.id.lunghezzaStripEditText);
        tensioneEditText = findViewById(R.id.tensioneEditText);
        potenzaEditText = findViewById(R.id.potenzaEditText);

        setupEditTexts(ledMetroEditText, lunghezzaStripEditText, potenzaEditText, tensioneEditText);

        resultHandler = new ResultViewController(risultatoTextView);
        resultHandler.reset();

        // Takes the first nine LedType constants in declaration order and strips every "L" from
        // each name for display. updateResult maps the spinner position straight back to
        // LedType.values(), so the displayed order must match the enum order.
        String[] nomiTipiLed = new String[9];
        for (int i = 0; i < nomiTipiLed.length; i++) {
            nomiTipiLed[i] = LedType.values()[i].name().replace("L", "");
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.myspinner_centrato, nomiTipiLed);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.myspinner_dropdown);
        tipoLedSpinner.setAdapter(spinnerArrayAdapter);
        // Preselects the fourth entry of the list built above.
        tipoLedSpinner.setSelection(3);

        // Position 0 is metres and position 1 is feet; updateResult depends on this order.
        fillSpinner(lunghezzaSpinner, new int[]{R.string.unit_meter, R.string.unit_foot});
        rememberSelection(lunghezzaSpinner);
        moveCursorToEnd(tensioneEditText);

        //Aggiorno il risultato quando cambia l'input
        tipoLedSpinner.setOnItemSelectedListener(itemSelectedListener);
        lunghezzaSpinner.setOnItemSelectedListener(itemSelectedListener);
        // Only the two spinners and these two fields trigger a recomputation; typing in the
        // voltage or power field does not.
        ledMetroEditText.addTextChangedListener(textWatcher);
        lunghezzaStripEditText.addTextChangedListener(textWatcher);

        calcolaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                try {
                    double tensione = InputParser.readDouble(tensioneEditText);
                    // The voltage range check also keeps the division below away from zero. For
                    // example, 60 W at 12 V gives 5 A.
                    ParameterValidator.checkRange(tensione, 1, 50, R.string.tensione_non_valida);
                    double potenza = InputParser.readDouble(potenzaEditText);
                    double corrente = potenza / tensione;

                    // The current is shown with one decimal after a "> " prefix, followed by the
                    // localised ampere unit.
                    risultatoTextView.setText(String.format("> %s %s", NumberUtils.format(corrente, 1),
                            getString(R.string.unit_ampere)));
                    resultHandler.show(scrollView);
                } catch (ParametroNonValidoException eccezione) {
                    showInvalidParameterError(eccezione);
                    resultHandler.hide();
                } catch (NessunParametroException eccezione) {
                    showMissingParametersError();
                    resultHandler.hide();
                }
            }
        });
    }

    /**
     * A single listener instance is shared by both spinners, so any selection change recomputes
     * the power.
     */
    public final AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            updateResult(ActivityAlimentatoreStrisciaLed.this);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Only onTextChanged acts, recomputing on every keystroke in the two watched fields.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateResult(ActivityAlimentatoreStrisciaLed.this);
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * It is static and takes the activity explicitly, so both listener fields can call it. Power =
     * LEDs per metre × wattPerLed of the selected type × length in metres.
     */
    public static void updateResult(ActivityAlimentatoreStrisciaLed activity) {
        try {
            int posizione = activity.tipoLedSpinner.getSelectedItemPosition();
            LedType tipoLed = LedType.values()[posizione];
            // The value is truncated to an int, so 60.9 LEDs per metre counts as 60.
            int led_metro = (int) InputParser.readDouble(activity.ledMetroEditText);

            // If the unit spinner reports any position other than 0 or 1, the length stays 0 and
            // the computed power is 0.
            double lunghezzaStrip = 0;
            if (activity.lunghezzaSpinner.getSelectedItemPosition() == 0) {
                //metri
                lunghezzaStrip = InputParser.readDouble(activity.lunghezzaStripEditText);
            } else if (activity.lunghezzaSpinner.getSelectedItemPosition() == 1) {
                //piedi
                lunghezzaStrip = InputParser.readDouble(activity.lunghezzaStripEditText) * 0.3048;
            }

            // Example: 60 LEDs per metre, a type whose wattPerLed is 0.2 and a 5 m strip give 60 ×
            // 0.2 × 5 = 60, written with two decimals.
            double potenza = led_metro * tipoLed.wattPerLed;
            potenza *= lunghezzaStrip;

            activity.potenzaEditText.setText(NumberUtils.format(potenza, 2));
            // Places the cursor after the newly written value.
            activity.moveCursorToEnd(activity.potenzaEditText);
        } catch (NessunParametroException eccezione) {
            // When an input is missing, the power field is cleared rather than left showing a
            // value computed from earlier input.
            activity.potenzaEditText.setText(null);
        }
    }

}
