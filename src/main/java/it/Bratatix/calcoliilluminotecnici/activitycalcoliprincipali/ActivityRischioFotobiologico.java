/*
 * Checks a light source for photobiological risk: it reads flux, source size, beam angle, colour
 * temperature and distance from the eye, and shows one of three risk descriptions from
 * RischioFotobiologico.calcolaRischio. Lengths are converted to centimetres and distances to
 * metres before they go into the shared inputParams. The source-type and envelope spinners both
 * call updateResult, which copies their indexes into inputParams and refills the beam-angle field
 * with a default for that pair. The source-type listener also shows or hides the tube-width row
 * and relabels the diameter field. The calculate button fills inputParams one field at a time; a
 * missing or invalid value shows an error and hides the result.
 */
package it.Bratatix.calcoliilluminotecnici.activitycalcoliprincipali;

import lib.core.calc.activity.BaseActivity;
import lib.core.calc.model.RischioFotobiologico;
import lib.core.util.InputUtils;
import lib.core.util.NumberFormatter;
import lib.core.util.ResultViewManager;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.Bratatix.androidutilsx.exceptions.ParametroNonValidoException;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class ActivityRischioFotobiologico extends BaseActivity {
    /**
     * Shared by the click handler and the static updateResult, so it must exist before either
     * spinner listener can fire.
     */
    public RischioFotobiologico inputParams;
    /**
     * Kept as a field, unlike the other inputs, because updateResult overwrites its text.
     */
    public EditText tbAngoloApertura;
    public Spinner spinnerTipoSorgente, spinnerInvolucro;
    /**
     * Shows or hides risultatoTextView; the click handler shows it on success and hides it on any
     * input error.
     */
    public ResultViewManager resultPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getCalcolo().titolo);
        setContentView(R.layout.activity_rischio_fotobiologico);

        ScrollView scrollView = findViewById(R.id.scrollView);

        EditText tbFlussoLuminoso = findViewById(R.id.flussoLuminosoEditText);
        EditText tbDiametro = findViewById(R.id.diametroEditText);
        EditText tbLarghezzaTubo = findViewById(R.id.larghezzaTuboEditText);
        // Each field is read only by the click handler, except this one, which updateResult also
        // writes.
        tbAngoloApertura = findViewById(R.id.angoloEditText);
        EditText tbTempColore = findViewById(R.id.temperaturaEditText);
        EditText tbDistanza = findViewById(R.id.distanzaEditText);
        setupEditTexts(tbFlussoLuminoso, tbDiametro, tbLarghezzaTubo, tbAngoloApertura,
                tbTempColore, tbDistanza);

        Spinner spinnerUMisuraDiametro = findViewById(R.id.uMisuraDiametroSpinner);
        Spinner spinnerUMisuraLarghezzaTubo = findViewById(R.id.uMisuraLarghezzaTuboSpinner);
        Spinner spinnerUMisuraDistanza = findViewById(R.id.uMisuraDistanzaSpinner);
        spinnerTipoSorgente = findViewById(R.id.tipoSorgenteSpinner);
        spinnerInvolucro = findViewById(R.id.involucroSpinner);

        final TableRow tableRowLarghezzaTubo = findViewById(R.id.larghezzaTuboTableRow);
        Button calcolaButton = findViewById(R.id.calcolaButton);
        final TextView risultatoTextView = findViewById(R.id.risultatoTextView);
        final TextView labelDiametroTextView = findViewById(R.id.labelDiametroTextView);

        TextView labelTemperaturaColore = findViewById(R.id.labelTemperaturaColore);
        labelTemperaturaColore.setText(String.format("%s:", getString(R.string.temperatura_colore)));

        resultPresenter = new ResultViewManager(risultatoTextView);
        // The result stays hidden until a calculation succeeds.
        resultPresenter.hideImmediately();

        // Index order must match the unit switches in the click handler: 0 is centimetres and 1 is
        // inches times 2.54, so 2 in becomes 5.08 cm.
        int[] unitaMisuraLunghezzaArray = {R.string.unit_centimeter, R.string.unit_inch};
        populateSpinner(spinnerUMisuraDiametro, unitaMisuraLunghezzaArray);
        populateSpinner(spinnerUMisuraLarghezzaTubo, unitaMisuraLunghezzaArray);

        // Index 0 is metres and index 1 is feet times 0.3048, so 10 ft becomes 3.048 m.
        int[] unitaMisuraDistanzaArray = {R.string.unit_meter, R.string.unit_foot};
        populateSpinner(spinnerUMisuraDistanza, unitaMisuraDistanzaArray);
        selectDefaultUnit(spinnerUMisuraDistanza);

        // Positions 0 and 1 read the diameter field as a diameter; position 2 is the tube, which
        // treats that field as the tube length and also needs a width.
        int[] tipiSorgenteArray = {R.string.tipo_sorgente_faretto,
                R.string.tipo_sorgente_bulbo, R.string.tipo_sorgente_tubo};
        populateSpinner(spinnerTipoSorgente, tipiSorgenteArray);

        int[] modelliInvolucroArray = {R.string.involucro_trasparente, R.string.involucro_opaco};
        populateSpinner(spinnerInvolucro, modelliInvolucroArray);
        // Preselects envelope index 1, which makes updateResult use the second table of default
        // angles (50, 150, 120).
        spinnerInvolucro.setSelection(1);

        // Created before the listeners below are attached, because updateResult writes into it.
        inputParams = new RischioFotobiologico();

        spinnerTipoSorgente.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Runs on every type change, so any beam angle the user typed is replaced by the
                // default for the new type.
                updateResult(ActivityRischioFotobiologico.this);
                switch (position) {
                    // Tube: show the width row and relabel the shared diameter field as the
                    // length.
                    case 2:
                        tableRowLarghezzaTubo.setVisibility(View.VISIBLE);
                        labelDiametroTextView.setText(R.string.lunghezza_tubo);
                        break;
                    default:
                        tableRowLarghezzaTubo.setVisibility(View.GONE);
                        labelDiametroTextView.setText(R.string.diametro_sorgente);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerInvolucro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A change of envelope also resets the beam angle to its default.
                updateResult(ActivityRischioFotobiologico.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        calcolaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                // Each check throws before later fields are read, so the first bad field stops the
                // calculation and the handlers at the end report it.
                try {
                    double flussoLuminoso = InputUtils.getDouble(tbFlussoLuminoso);
                    if (flussoLuminoso <= 0.0) {
                        throw new ParametroNonValidoException(flussoLuminoso, R.string.flusso_luminoso);
                    }
                    inputParams.flussoLuminoso = flussoLuminoso;
                    // The spinner indexes are read again here rather than trusted from the last
                    // updateResult call.
                    inputParams.tipoSorgente = spinnerTipoSorgente.getSelectedItemPosition();
                    inputParams.involucro = spinnerInvolucro.getSelectedItemPosition();

                    // After this switch the value is always in centimetres; it holds a diameter or
                    // a tube length depending on the source type.
                    double diametro;
                    int indiceUMisuraDiametro = spinnerUMisuraDiametro.getSelectedItemPosition();
                    switch (indiceUMisuraDiametro) {
                        case 0:
                            diametro = InputUtils.getDouble(tbDiametro);
                            break;
                        case 1:
                            diametro = InputUtils.getDouble(tbDiametro) * 2.54;
                            break;
                        default:
                            throw new IllegalArgumentException("Posizione spinner u misura diamentro non valida: " + spinnerUMisuraDiametro.getSelectedItemPosition());
                    }

                    // The error names the label that is on screen, which is the source diameter
                    // for spot and bulb and the tube length for the tube.
                    switch (spinnerTipoSorgente.getSelectedItemPosition()) {
                        case 0:
                        case 1:
                            if (diametro <= 0.0) {
                                throw new ParametroNonValidoException(diametro, R.string.diametro_sorgente);
                            }
                            inputParams.diametro = diametro;
                            break;
                        case 2:
                            if (diametro <= 0.0) {
                                throw new ParametroNonValidoException(diametro, R.string.lunghezza_tubo);
                            }
                            // For a tube the value goes into lunghezzaTubo, and the width is read
                            // with its own unit spinner.
                            inputParams.lunghezzaTubo = diametro;
                            double larghezzaTubo;
                            int indiceUMisuraLarghezzaTubo = spinnerUMisuraLarghezzaTubo.getSelectedItemPosition();
                            switch (indiceUMisuraLarghezzaTubo) {
                                case 0:
                                    larghezzaTubo = InputUtils.getDouble(tbLarghezzaTubo);
                                    break;
                                case 1:
                                    larghezzaTubo = InputUtils.getDouble(tbLarghezzaTubo) * 2.54;
                                    break;
                                default:
                                    throw new IllegalArgumentException("Posizione spinner u misura larghezza tubo non valida: " + spinnerUMisuraLarghezzaTubo.getSelectedItemPosition());
                            }
                            if (larghezzaTubo <= 0.0) {
                                throw new ParametroNonValidoException(larghezzaTubo, R.string.larghezza_tubo);
                            }
                            inputParams.larghezzaTubo = larghezzaTubo;
                            break;
                        default:
                            throw new IllegalArgumentException("Indice spinner tipo sorgente non gestito: " + spinnerTipoSorgente.getSelectedItemPosition());
                    }

                    double angoloApertura = InputUtils.getDouble(tbAngoloApertura);
                    // The open interval (0, 180) is accepted, so both 0 and 180 are rejected.
                    if (angoloApertura <= 0.0 || angoloApertura >= 180.0) {
                        throw new ParametroNonValidoException(angoloApertura, R.string.angolo_apertura);
                    }
                    inputParams.angoloApertura = angoloApertura;
                    // The cast truncates, so 3000.9 becomes 3000 and 0.5 becomes 0, which then
                    // fails the check; 1 to 8000 inclusive is accepted.
                    int temperaturaColore = (int) InputUtils.getDouble(tbTempColore);
                    if (temperaturaColore <= 0 || temperaturaColore > 8000) {
                        throw new ParametroNonValidoException(temperaturaColore, R.string.temperatura_colore);
                    }
                    inputParams.temperaturaColore = temperaturaColore;

                    double distanza;
                    int indiceUMisuraDistanza = spinnerUMisuraDistanza.getSelectedItemPosition();
                    switch (indiceUMisuraDistanza) {
                        case 0:
                            distanza = InputUtils.getDouble(tbDistanza);
                            break;
                        case 1:
                            // Feet to metres.
                            distanza = InputUtils.getDouble(tbDistanza) * 0.3048;
                            break;
                        default:
                            throw new IllegalArgumentException("Posizione spinner u misura distanza non valida: " + spinnerUMisuraDistanza.getSelectedItemPosition());
                    }
                    if (distanza <= 0.0) {
                        throw new ParametroNonValidoException(distanza, R.string.distanza_sorgente_occhio);
                    }
                    inputParams.distanzaSorgenteOcchio = distanza;

                    String descrizioneRischio;
                    // The model reads every field set above; only 0, 1 and 2 are mapped, and any
                    // other value throws an IllegalArgumentException that is not caught here.
                    int tipoRischio = inputParams.calcolaRischio();
                    switch (tipoRischio) {
                        case 0:
                            descrizioneRischio = getString(R.string.rischio_basso_descrizione);
                            break;
                        case 1:
                            descrizioneRischio = getString(R.string.rischio_medio_descrizione);
                            break;
                        case 2:
                            descrizioneRischio = getString(R.string.rischio_alto_descrizione);
                            break;
                        default:
                            throw new IllegalArgumentException("Indice rischio non gestito: " + tipoRischio);
                    }
                    risultatoTextView.setText(descrizioneRischio);
                    // Makes the result visible and scrolls the page so it can be seen.
                    resultPresenter.showAndScroll(scrollView);
                } catch (ParametroNonValidoException ex) {
                    showInvalidParameterError(ex);
                    resultPresenter.hide();
                } catch (NessunParametroException e) {
                    showMissingParameterError();
                    resultPresenter.hide();
                }
            }
        });
    }

    /**
     * Static and given the activity explicitly, so the anonymous listeners can call it. It reads
     * both spinners into inputParams and then picks a default angle. For a transparent envelope
     * (0) that is spot 30 and bulb or tube 120; for an opaque one (1) it is spot 50, bulb 150 and
     * tube 120. For example, opaque with bulb writes "150", and any unmatched pair leaves 0.
     */
    public static void updateResult(ActivityRischioFotobiologico activity) {
        activity.inputParams.tipoSorgente = activity.spinnerTipoSorgente.getSelectedItemPosition();
        activity.inputParams.involucro = activity.spinnerInvolucro.getSelectedItemPosition();
        // Default beam angle for the selected envelope and source type
        int angoloApertura = 0;
        switch (activity.inputParams.involucro) {
            case 0:
                switch (activity.inputParams.tipoSorgente) {
                    case 0:
                        angoloApertura = 30;
                        break;
                    case 1:
                    case 2:
                        angoloApertura = 120;
                        break;
                }
                break;
            case 1:
                switch (activity.inputParams.tipoSorgente) {
                    case 0:
                        angoloApertura = 50;
                        break;
                    case 1:
                        angoloApertura = 150;
                        break;
                    case 2:
                        angoloApertura = 120;
                        break;
                }
                break;
        }
        // The angle is written with zero decimals, and the cursor moves to the end so new typing
        // follows the value.
        activity.tbAngoloApertura.setText(NumberFormatter.format(angoloApertura, 0));
        activity.moveCursorToEnd(activity.tbAngoloApertura);
    }
}
