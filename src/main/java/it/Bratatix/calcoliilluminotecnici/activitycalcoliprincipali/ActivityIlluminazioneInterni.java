/*
 * Drives the indoor lighting screen, which gathers the room dimensions, the working height, the
 * reflectance and maintenance choices and the required lux for a total-flux calculation. Any edit
 * to a dimension field or unit spinner calls aggiorna, which recomputes the room index. That in
 * turn recomputes the utilisation factor from the selected table, the room index and the ceiling
 * and wall reflectance positions. The lamp-position spinner decides which height field (lamps
 * above the work plane or lamps above the floor) is enabled and used. Results returned from the
 * chooser screens, with request code 0 for the table and 1 for the lux value, update the state.
 * The final computation is handed to CalculateFluxClickListener.
 */
package it.Bratatix.calcoliilluminotecnici.activitycalcoliprincipali;

import lib.common.app.activity.CalculationActivity;
import lib.common.app.calc.RoomCalculator;
import lib.common.app.listeners.CalculateFluxClickListener;
import lib.common.app.listeners.ChooseCoefficientClickListener;
import lib.common.app.listeners.ChooseLuxClickListener;
import lib.common.utils.InputUtils;
import lib.common.utils.NumberFormatter;
import lib.common.utils.ResultAnimator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

/**
 * Activity che gestisce il calcolo dell'illuminazione in interni
 */

public class ActivityIlluminazioneInterni extends CalculationActivity {
    public static final int DEFAULT_POSITION;
    public final Context context = this;
    /**
     * Index into RoomCalculator.UtilizationTable.values() for the table the user picked. -1 means
     * no table has been chosen yet, and then the utilisation factor field is kept empty.
     */
    public int indiceCoefficienteUtilizzazione = -1;
    //UI
    public TextView soffittoPianoLavoroTexView;
    public EditText luxEditText;
    public TextView lampadePianoLavoroTexView;
    public EditText lunghezzaEditText;
    public Spinner metriFeetSpinner;
    public EditText larghezzaEditText;
    public Spinner metriFeetSpinner2;
    public EditText lampadePianoLavoroEditText;
    public Spinner metriFeetSpinner3;
    public EditText lampadePavimentoEditText;
    public Spinner metriFeetSpinner4;
    public EditText indiceLocaleEditText;
    public EditText fattoreUtilizzazioneEditText;
    public Spinner luceSpinner;
    public Spinner paretiSpinner;
    public Spinner soffittoSpinner;
    public ResultAnimator helper;
    /**
     * Shared by the four dimension fields: every character typed triggers a full recalculation of
     * the room index and utilisation factor.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            aggiorna(ActivityIlluminazioneInterni.this);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * A unit change on any of the four length spinners changes the metric value of its field, so
     * the room index is recomputed.
     */
    public final AdapterView.OnItemSelectedListener unitaMisuraSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            aggiorna(ActivityIlluminazioneInterni.this);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
    /**
     * The ceiling and wall reflectance do not enter the room index, so only the utilisation factor
     * is refreshed.
     */
    public final AdapterView.OnItemSelectedListener fattoreRiflessioneSpinnersListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            aggiornaCoefficienteUtilizzazione();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    static {
        DEFAULT_POSITION = 0;
    }

    /**
     * Enables the work-plane height field and its label and unit, and disables the floor height
     * group, or the reverse. Exactly one height group is editable at a time. Disabled fields also
     * lose focus in touch mode.
     */
    public static void impostaCampiIlluminazioneLocaleEnabled(ActivityIlluminazioneInterni activity, boolean enabled) {
        activity.lampadePianoLavoroEditText.setEnabled(enabled);
        activity.lampadePianoLavoroEditText.setFocusableInTouchMode(enabled);
        activity.lampadePianoLavoroTexView.setEnabled(enabled);
        activity.metriFeetSpinner3.setEnabled(enabled);
        activity.soffittoPianoLavoroTexView.setEnabled(!enabled);
        activity.lampadePavimentoEditText.setEnabled(!enabled);
        activity.lampadePavimentoEditText.setFocusableInTouchMode(!enabled);
        activity.metriFeetSpinner4.setEnabled(!enabled);
    }

    /**
     * The height comes from the work-plane field when lamp position 0 is selected and from the
     * floor field otherwise, matching which group is enabled. The index is written with 3 decimals
     * into its own field. A missing value clears it quietly, while an invalid one is also
     * reported. In every case the utilisation factor is refreshed afterwards, so a cleared index
     * also clears the factor.
     */
    public static void aggiorna(ActivityIlluminazioneInterni activity) {
        //Calcola indice locale
        try {
            double lunghezzaLocale;
            double larghezzaLocale;
            double altezzaLocale;
            double indiceLocale;

            lunghezzaLocale = activity.getMisuraLocaleUnitaMisuraMetrica(activity.metriFeetSpinner, activity.lunghezzaEditText);
            larghezzaLocale = activity.getMisuraLocaleUnitaMisuraMetrica(activity.metriFeetSpinner2, activity.larghezzaEditText);
            altezzaLocale =
                    activity.luceSpinner.getSelectedItemPosition() == 0 ?
                            activity.getMisuraLocaleUnitaMisuraMetrica(activity.metriFeetSpinner3, activity.lampadePianoLavoroEditText)
                            : activity.getMisuraLocaleUnitaMisuraMetrica(activity.metriFeetSpinner4, activity.lampadePavimentoEditText);
            indiceLocale = RoomCalculator.roomIndex(lunghezzaLocale, larghezzaLocale, altezzaLocale);
            activity.indiceLocaleEditText.setText(NumberFormatter.format(indiceLocale, 3));
        } catch (NessunParametroException ignored) {
            activity.indiceLocaleEditText.setText(null);
        } catch (ParametroNonValidoException e) {
            activity.showInvalidParameter(e);
            activity.indiceLocaleEditText.setText(null);
        }
        activity.aggiornaCoefficienteUtilizzazione();
    }

    /**
     * Returns the field's value in metres. Spinner position 0 means metres and any other position
     * is treated as feet: for example 10 ft becomes 3.048 m. Missing input propagates as
     * NessunParametroException.
     */
    public final double getMisuraLocaleUnitaMisuraMetrica(Spinner spinner, EditText editText) throws NessunParametroException {
        if (spinner.getSelectedItemPosition() == 0) { //Metri
            return InputUtils.readDouble(editText);
        } else { //Feet
            return InputUtils.readDouble(editText) * 0.3048; // 1 foot = 0.3048 metri
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Scegli coefficiente utilizzazione
        if (resultCode == RESULT_OK && requestCode == 0) {
            // A missing extra yields -1, which returns the coefficient field to its empty state.
            indiceCoefficienteUtilizzazione = data.getIntExtra("indice_coefficiente_utilizzazione", -1);
            aggiornaCoefficienteUtilizzazione();
            fattoreUtilizzazioneEditText.requestFocus();
            //Scegli lux
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            String lux = data.getStringExtra("lux_selezionati");
            // The lux chooser returns "-" to mean no value, which empties the field. Otherwise the
            // cursor is placed at the end of the chosen value and the field gets focus.
            if (lux.equals("-")) luxEditText.setText(null);
            else {
                luxEditText.setText(lux);
                moveCursorToEnd(luxEditText);
                luxEditText.requestFocus();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calcolo_flusso_totale);
        setToolbarTitle(getScreenInfo().title);

        ScrollView scrollView = findViewById(R.id.scrollView);
        Button calcolaButton = findViewById(R.id.calcolaButton);
        TextView risultatoTextView = findViewById(R.id.risultatoTextView);

        luxEditText = findViewById(R.id.luxEditText);
        lunghezzaEditText = findViewById(R.id.lunghezzaEditText);
        larghezzaEditText = findViewById(R.id.larghezzaEditText);
        lampadePianoLavoroEditText = findViewById(R.id.lampadePianoLavoroEditText);
        lampadePavimentoEditText = findViewById(R.id.lampadePavimentoEditText);
        indiceLocaleEditText = findViewById(R.id.indiceLocaleEditText);
        fattoreUtilizzazioneEditText = findViewById(R.id.fattoreUtilizzazioneEditText);
        // The fields are registered with the base class, which also includes the utilisation
        // factor field so that the user can type it directly.
        registerEditTexts(luxEditText, lunghezzaEditText, larghezzaEditText, lampadePianoLavoroEditText, lampadePavimentoEditText,
                fattoreUtilizzazioneEditText);

        // Both height fields end the keyboard flow with a Done action, since either one can be the
        // last dimension entered.
        lampadePianoLavoroEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        lampadePavimentoEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        ImageButton fattoreUtilizzazioneButton = findViewById(R.id.utilizzazioneButton);
        ImageButton calcolaLuxButton = findViewById(R.id.luxButton);

        luceSpinner = findViewById(R.id.luceSpinner);
        paretiSpinner = findViewById(R.id.paretiSpinner);
        soffittoSpinner = findViewById(R.id.soffittoSpinner);
        Spinner manutenzioneSpinner = findViewById(R.id.manutenzioneSpinner);

        soffittoPianoLavoroTexView = findViewById(R.id.soffittoPianoLavoroTexView);
        lampadePianoLavoroTexView = findViewById(R.id.lampadePianoLavoroTexView);
        metriFeetSpinner = findViewById(R.id.metriFeetSpinner);
        metriFeetSpinner2 = findViewById(R.id.metriFeetSpinner2);
        metriFeetSpinner3 = findViewById(R.id.metriFeetSpinner3);
        metriFeetSpinner4 = findViewById(R.id.metriFeetSpinner4);

        helper = new ResultAnimator(risultatoTextView);
        // The result stays hidden until the calculate listener fills it in.
        helper.hide();

        //Spinner
        int[] idValori = new int[]{R.string.unit_meter, R.string.unit_foot};
        // All four length spinners get the same metre/foot items, so position 0 is metres and
        // position 1 is feet, as getMisuraLocaleUnitaMisuraMetrica expects.
        setSpinnerItems(metriFeetSpinner, idValori);
        setSpinnerItems(metriFeetSpinner2, idValori);
        setSpinnerItems(metriFeetSpinner3, idValori);
        setSpinnerItems(metriFeetSpinner4, idValori);
        applyDefaultUnits(metriFeetSpinner, metriFeetSpinner2, metriFeetSpinner3, metriFeetSpinner4);

        InputUtils.fillSpinner(this, luceSpinner, getResources().getStringArray(R.array.luce));
        InputUtils.fillSpinner(this, soffittoSpinner, getResources().getStringArray(R.array.fattore_riflessione_soffitto));
        InputUtils.fillSpinner(this, paretiSpinner, getResources().getStringArray(R.array.fattore_riflessione_pareti));
        InputUtils.fillSpinner(this, manutenzioneSpinner, getResources().getStringArray(R.array.fattore_manutenzione));
        // Switching the lamp position swaps the enabled height group and the keyboard focus chain,
        // then recalculates, because the room index now reads the other height field.
        luceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) { //Lampade su piano di lavoro
                    impostaCampiIlluminazioneLocaleEnabled(ActivityIlluminazioneInterni.this, true);
                    setNextFocus(larghezzaEditText, lampadePianoLavoroEditText);
                    setNextFocus(lampadePianoLavoroEditText, fattoreUtilizzazioneEditText);
                } else { //Lampade su pavimento
                    impostaCampiIlluminazioneLocaleEnabled(ActivityIlluminazioneInterni.this, false);
                    setNextFocus(larghezzaEditText, lampadePavimentoEditText);
                }
                aggiorna(ActivityIlluminazioneInterni.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        lunghezzaEditText.addTextChangedListener(textWatcher);
        larghezzaEditText.addTextChangedListener(textWatcher);
        lampadePavimentoEditText.addTextChangedListener((textWatcher));
        lampadePianoLavoroEditText.addTextChangedListener(textWatcher);

        metriFeetSpinner.setOnItemSelectedListener(unitaMisuraSpinnerListener);
        metriFeetSpinner2.setOnItemSelectedListener(unitaMisuraSpinnerListener);
        metriFeetSpinner3.setOnItemSelectedListener(unitaMisuraSpinnerListener);
        metriFeetSpinner4.setOnItemSelectedListener(unitaMisuraSpinnerListener);

        soffittoSpinner.setOnItemSelectedListener(fattoreRiflessioneSpinnersListener);
        paretiSpinner.setOnItemSelectedListener(fattoreRiflessioneSpinnersListener);

        calcolaLuxButton.setOnClickListener(new ChooseLuxClickListener(this));
        fattoreUtilizzazioneButton.setOnClickListener(new ChooseCoefficientClickListener(this));
        calcolaButton.setOnClickListener(new CalculateFluxClickListener(this, manutenzioneSpinner, risultatoTextView, scrollView));
    }

    /**
     * The coefficient is looked up from the chosen table by using the room index read back from
     * its text field. This is the 3-decimal value aggiorna wrote, together with the ceiling and
     * wall spinner positions. It is shown with 2 decimals. An empty room index field leaves the
     * factor empty.
     */
    public final void aggiornaCoefficienteUtilizzazione() {
        if (indiceCoefficienteUtilizzazione == -1) {
            fattoreUtilizzazioneEditText.setText(null);
        } else {
            RoomCalculator.UtilizationTable coefficiente = RoomCalculator.UtilizationTable.values()[indiceCoefficienteUtilizzazione];
            try {
                float coefficienteUtilizzazione = coefficiente.getCoefficient(
                        InputUtils.readDouble(indiceLocaleEditText),
                        soffittoSpinner.getSelectedItemPosition(),
                        paretiSpinner.getSelectedItemPosition());

                fattoreUtilizzazioneEditText.setText(NumberFormatter.format(coefficienteUtilizzazione, 2));
                moveCursorToEnd(fattoreUtilizzazioneEditText);
            } catch (NessunParametroException ignored) { //Indice locale mancante
                fattoreUtilizzazioneEditText.setText(null);
            }
        }
    }
}
