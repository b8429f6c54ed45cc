/*
 * Decodes a numeric fluorescent-tube colour code into a readable description. The button reads the
 * code as an integer and asks FluorescentTubeCode.decode for a TubeColor. From that it builds
 * multi-line text out of the name, colour rendering index and colour temperature, leaving out
 * either of the last two when it is zero. An unknown code clears the text and shows an alert
 * instead.
 */
package it.Bratatix.calcoliilluminotecnici.activitycalcoliprincipali;

import lib.common.utils.ResultViewController;
import lib.common.utils.InputParser;
import lib.common.lighting.activity.CalculationActivity;
import lib.common.lighting.calc.FluorescentTubeCode;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class ActivityCodiceTubiFluorescenti extends CalculationActivity {

    public ResultViewController resultHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codice_tubi_fluorescenti);
        setActivityTitle(getCalculationItem().titleRes);

        ScrollView scrollView = findViewById(R.id.scrollView);
        Button calcolaButton = findViewById(R.id.calcolaButton);
        final TextView risultatoTextView = findViewById(R.id.risultatoTextView);
        final EditText codiceEditText = findViewById(R.id.codiceEditText);

        resultHandler = new ResultViewController(risultatoTextView);
        resultHandler.reset();

        calcolaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                try {
                    FluorescentTubeCode tubi = new FluorescentTubeCode();
                    // The cast drops any decimals, so 840.7 is looked up as 840.
                    int codice = (int) InputParser.readDouble(codiceEditText);
                    FluorescentTubeCode.TubeColor coloreTubi = tubi.decode(codice);

                    // A null from decode means an unrecognised code; the text is cleared and the
                    // result hidden so that no earlier description remains visible.
                    if (coloreTubi == null) {
                        risultatoTextView.setText(null);
                        showAlert(R.string.attenzione, R.string.codice_colore_non_valido);
                        resultHandler.hide();
                    } else {
                        String descrizione = "";
                        // A non-zero string resource is preferred, giving localised text;
                        // otherwise the plain description field is used.
                        if (coloreTubi.nameRes != 0) {
                            descrizione += getString(coloreTubi.nameRes);
                        } else {
                            descrizione += coloreTubi.description;
                        }

                        // Zero means no value to show; an index of 85, for example, adds a line
                        // ending in " ~85".
                        if (coloreTubi.colorRenderingIndex != 0) {
                            descrizione += "\n" + getString(R.string.resa_cromatica) + " ~" + coloreTubi.colorRenderingIndex;
                        }

                        // A temperature of 4000, for example, adds a line ending in ": 4000"
                        // followed by the localised kelvin unit.
                        if (coloreTubi.colorTemperature != 0) {
                            descrizione += "\n" + getString(R.string.temperatura_colore) +
                                    ": " + coloreTubi.colorTemperature + " " + getString(R.string.unit_kelvin);
                        }

                        risultatoTextView.setText(descrizione);
                        resultHandler.show(scrollView);
                    }
                } catch (NessunParametroException eccezione) {
                    showMissingParametersError();
                    resultHandler.hide();
                }
            }
        });

    }

}
