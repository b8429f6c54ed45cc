/*
 * Computes the floor illuminance and lit area under a single light with a conical beam, from its
 * luminous flux, beam angle and mounting height. The click handler on the calculate button reads
 * and checks the three inputs. It then derives the radius and area of the lit circle in the chosen
 * unit, converts the height to metres and divides the beam's intensity by the squared height to
 * get lux. The three results are joined into one text block, and the result view is shown or
 * hidden depending on whether the inputs were valid.
 */
package it.Bratatix.calcoliilluminotecnici.activitycalcoliprincipali;

import lib.common.app.activity.CalculationActivity;
import lib.common.app.calc.BeamCalculator;
import lib.common.app.calc.RangeValidator;
import lib.common.utils.InputUtils;
import lib.common.utils.NumberFormatter;
import lib.common.utils.ResultAnimator;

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

public class ActivityIlluminamentoPavimento extends CalculationActivity {
    /**
     * Wraps the result TextView; it is reset at startup, shown after a successful calculation and
     * hidden on any input error.
     */
    public ResultAnimator resultView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getScreenInfo().title);

        setContentView(R.layout.activity_illuminamento_pavimento);

        ScrollView scrollView = findViewById(R.id.scrollView);
        EditText lumenEditText = findViewById(R.id.lumenEditText);
        EditText angoloEditText = findViewById(R.id.angoloEditText);
        EditText altezzaEditText = findViewById(R.id.altezzaEditText);
        registerEditTexts(lumenEditText, angoloEditText, altezzaEditText);

        Spinner umisuraAltezzaSpinner = findViewById(R.id.uMisuraAltezzaSpinner);
        Button calcolaButton = findViewById(R.id.calcolaButton);
        TextView risultatoTextView = findViewById(R.id.risultatoTextView);

        resultView = new ResultAnimator(risultatoTextView);
        resultView.reset();

        setSpinnerItems(umisuraAltezzaSpinner, new int[]{R.string.unit_meter, R.string.unit_foot});
        applyDefaultUnits(umisuraAltezzaSpinner);

        calcolaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                // When the base class reports calculations as blocked, no input is read and only a
                // message is shown.
                if (isCalculationBlocked()) {
                    showBlockedMessage();
                } else {
                    try {
                        double lumen = InputUtils.readDouble(lumenEditText);
                        // Each value is checked right after it is read, so the first invalid field
                        // is the one reported.
                        if (lumen <= 0) throw new ParametroNonValidoException(lumen, R.string.lumen);

                        double angolo = InputUtils.readDouble(angoloEditText);
                        // The beam angle must lie strictly between 0 and 180 degrees, because the
                        // half-angle is used in cos and sin below. At 180 the cosine of 90 degrees
                        // makes the distance unbounded.
                        if (angolo <= 0 || angolo >= 180)
                            throw new ParametroNonValidoException(angolo, R.string.angolo);

                        double altezza = InputUtils.readDouble(altezzaEditText);
                        int selectedUmisuraAltezzaPosition = umisuraAltezzaSpinner.getSelectedItemPosition();

                        if (altezza <= 0) throw new ParametroNonValidoException(altezza, R.string.altezza);

                        double raggio, superficieIlluminata, illuminamentoPavimento;

                        // The radius and area are computed before the height is converted to
                        // metres, so they come out in the unit picked in the spinner. For example,
                        // with a height of 3 and an angle of 60, the half-angle is 30 degrees, the
                        // distance is 3/cos30 = 3.464 and the radius is 3.464·0.5 = 1.732.
                        double distanza = altezza / Math.cos(Math.toRadians(angolo / 2));
                        raggio = distanza * Math.sin(Math.toRadians(angolo / 2));
                        distanza = altezza / Math.cos(Math.toRadians(angolo / 2));
                        // The lit area is π·r² with the same radius as above: for the 3 m, 60°
                        // example, π·1.732² ≈ 9.42 m².
                        superficieIlluminata = Math.PI * Math.pow(distanza * Math.sin(Math.toRadians(angolo / 2)), 2);

                        if (selectedUmisuraAltezzaPosition == 0) { //Metri
                            //Nessuna conversione
                        } else if (selectedUmisuraAltezzaPosition == 1) { //Feet
                            // Only the illuminance uses the converted height, so that its result
                            // is in lux (lumen per square metre) whatever unit was entered.
                            altezza = altezza * 0.3048; // 1 feet = 0.3048 metri
                        } else
                            throw new IllegalArgumentException("Indice umisura altezza non valido: " + selectedUmisuraAltezzaPosition);

                        // If the inner block throws ParametroNonValidoException, the outer catch
                        // reports it and hides the results.
                        illuminamentoPavimento = 0;
                        try {
                            // The intensity is the flux divided by the value solidAngle returns
                            // for the full beam angle. Dividing it by the squared height in metres
                            // gives the illuminance straight below the lamp.
                            double intensita = lumen / BeamCalculator.solidAngle(angolo);
                            // The metric height is checked against a lower limit of 0.1 before it
                            // becomes a divisor, under the "invalid distance" message.
                            RangeValidator.checkRange(altezza, 0.1, Integer.MAX_VALUE, R.string.distanza_non_valida);
                            illuminamentoPavimento = intensita / Math.pow(altezza, 2);
                        } catch (ParametroNonValidoException e) {
                            throw e;
                        }

                        //Calcolo completato
                        String unitaMisuraQuadrata;

                        // The squared unit for the area label follows the same spinner position
                        // used for the conversion, so the area label matches the unit of the
                        // radius.
                        switch (umisuraAltezzaSpinner.getSelectedItemPosition()) {
                            case 0: //Metri
                                unitaMisuraQuadrata = getString(R.string.unit_meter2);
                                break;
                            case 1: //Feet
                                unitaMisuraQuadrata = getString(R.string.unit_foot2);
                                break;
                            default:
                                throw new IllegalArgumentException("Posizione spinner umisura altezza non gestita: " + umisuraAltezzaSpinner.getSelectedItemPosition());
                        }

                        // The radius is labelled with the spinner's selected item text, meaning
                        // the unit the height was entered in.
                        String risultato1 = String.format("%s %s %s\n", getString(R.string.raggio), NumberFormatter.format(raggio, 2),
                                umisuraAltezzaSpinner.getSelectedItem());
                        String risultato2 = String.format("%s %s %s\n", getString(R.string.superficie_illuminata), NumberFormatter.format(superficieIlluminata, 2),
                                unitaMisuraQuadrata);

                        String risultato3;

                        risultato3 = String.format("%s: %s %s", getString(R.string.illuminamento_pavimento), NumberFormatter.format(illuminamentoPavimento, 2), getString(R.string.unit_lux));

                        risultatoTextView.setText(String.format("%s%s%s", risultato1, risultato2, risultato3));

                        resultView.showAndScroll(scrollView);

                    } catch (ParametroNonValidoException e) {
                        showInvalidParameter(e);
                        resultView.hide();
                    } catch (NessunParametroException e) {
                        showMissingParameter();
                        resultView.hide();
                    }
                }
            }
        });
    }
}
