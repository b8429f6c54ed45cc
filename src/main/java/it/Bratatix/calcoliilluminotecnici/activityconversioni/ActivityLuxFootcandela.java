/*
 * Two independent converters share one screen: lux to footcandles and footcandles to lux. Each has
 * its own input, button, result TextView and ResultAnimator. Both use the factor 0.09290304, the
 * number of square metres in a square foot, multiplying in one direction and dividing in the
 * other. An empty input shows the missing-parameter error and hides only that converter's result.
 */
package it.Bratatix.calcoliilluminotecnici.activityconversioni;

import lib.core.utils.FormatUtils;
import lib.core.utils.ResultAnimator;
import lib.core.utils.ViewUtils;
import lib.core.lighting.activities.BaseCalcActivity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import it.Bratatix.androidutilsx.exceptions.NessunParametroException;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class ActivityLuxFootcandela extends BaseCalcActivity {
    /**
     * One animator per result view, so each converter shows and hides its output without touching
     * the other's.
     */
    public ResultAnimator calcolatoreLux;
    public ResultAnimator calcolatoreFootcandela;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lux_footcandela);
        setActionBarTitle(getDescriptor().title);

        final ScrollView scrollView = findViewById(R.id.scrollView);
        final EditText luxEditText = findViewById(R.id.luxEditText);
        // The Done action is set on both fields because each is the only input of its converter.
        luxEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        final EditText footCandleEditText = findViewById(R.id.footCandleEditText);
        footCandleEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Button calcolaButton1 = findViewById(R.id.calcolaButton1);
        Button calcolaButton2 = findViewById(R.id.calcolaButton2);
        final TextView risultatoTextView1 = findViewById(R.id.risultatoTextView1);
        final TextView risultatoTextView2 = findViewById(R.id.risultatoTextView2);

        calcolatoreLux = new ResultAnimator(risultatoTextView1);
        calcolatoreLux.prepare();
        calcolatoreFootcandela = new ResultAnimator(risultatoTextView2);
        calcolatoreFootcandela.prepare();

        calcolaButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                try {
                    double lux = ViewUtils.readDouble(luxEditText);
                    // One footcandle is one lumen per square foot, so lux times the square metres
                    // in a square foot gives footcandles; for example, 100 lux becomes 9.290304,
                    // shown with three decimals as 9.290.
                    double footcandela = lux * 0.09290304;
                    String s = FormatUtils.formatDecimals(footcandela, 3) + " " +
                            getString(R.string.unit_footcandela);
                    risultatoTextView1.setText(s);
                    calcolatoreLux.showAndScroll(scrollView);
                } catch (NessunParametroException e) {
                    showMissingParameterError();
                    calcolatoreLux.hide();
                }
            }
        });

        calcolaButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                try {
                    double footcandela = ViewUtils.readDouble(footCandleEditText);
                    // This is the inverse of the first converter; for example, 10 footcandles
                    // divided by 0.09290304 is about 107.639 lux.
                    double lux = footcandela / 0.09290304;
                    String s = FormatUtils.formatDecimals(lux, 3) + " " +
                            getString(R.string.unit_lux);
                    risultatoTextView2.setText(s);
                    calcolatoreFootcandela.showAndScroll(scrollView);
                } catch (NessunParametroException e) {
                    showMissingParameterError();
                    calcolatoreFootcandela.hide();
                }
            }
        });
    }
}
