/*
 * Shows the RGB colour computed for a colour temperature chosen with a seek bar, from 1000 K to
 * 15000 K. onCreate stores the views in fields. updateDisplay() runs once at start and on every
 * progress change. It reads the bar, computes red, green and blue with piecewise formulas in
 * hundreds of kelvin, and writes the temperature, a colour swatch, the decimal RGB triple and the
 * hex code. A text view is also set to follow the HTML link it displays.
 */
package it.Bratatix.calcoliilluminotecnici.activityconversioni;

import lib.common.app.activity.BaseActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.SeekBar;
import android.widget.TextView;

import support.core.ui.text.format.helper.UiHelper;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import java.util.Locale;

/**
 * Activity per la conversione da Kelvin a RGB (o esadecimale).
 */
public class ActivityKelvinToRgb extends BaseActivity {

    public static final int ZERO_VALUE = 0x0;

    /**
     * These views are filled in onCreate and read by updateDisplay, so updateDisplay must not run
     * before they are assigned.
     */
    public TextView kelvinTextView;
    public TextView rgbTextView;
    public TextView colorView;
    public TextView hexTextView;
    public SeekBar seekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(getMenuElement().title);
        setContentView(R.layout.activity_kelvin_to_rgb);

        colorView = findViewById(R.id.coloreTextView);
        kelvinTextView = findViewById(R.id.kelvinTextView);
        seekBar = findViewById(R.id.seekBar);
        rgbTextView = findViewById(R.id.rgbTextView);
        hexTextView = findViewById(R.id.esadecimaleTextView);
        TextView sitoTextView = findViewById(R.id.sitoTextView);

        // Progress runs from 0 to 14000, and updateDisplay adds 1000 to it.
        seekBar.setMax(14000); // grado di variabilità max: 15000 K
        // Called once here so the views show the starting value before the user moves the bar.
        updateDisplay();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                updateDisplay();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sitoTextView.setMovementMethod(LinkMovementMethod.getInstance());
        sitoTextView.setText(UiHelper.fromHtml("<a href=\"http://www.lighting-reference.example/4435/convert-temperature-rgb-algorithm-code/\">http://www.lighting-reference.example/4435/convert-temperature-rgb-algorithm-code/</a>"));
    }

    /**
     * Aggiorna i valori dell'interfaccia in base alla posizione del seek.
     */
    public final void updateDisplay() {
        int kelvin = seekBar.getProgress() + 1000;
        String text = String.format(Locale.ENGLISH, "%d%s", kelvin,
                getString(R.string.unit_kelvin));
        kelvinTextView.setText(text);

        // Integer division means the colour changes only every 100 K. For example, 6500 K and 6599
        // K both give 65.
        int temperature = kelvin/100;
        double redM = 329.698727446;
        double redE = -0.1332047592;
        int r = 255;
        // Red stays at 255 up to 6600 K. Above that it follows a power of (temperature − 60),
        // passed through toColorComponent.
        if (temperature > 66) {
            int n = temperature - 60;
            r = (int) (Math.pow(n, redE) * redM);
            r = UiHelper.toColorComponent(r);
        }
        double greenM = 99.4708025861;
        double greenQ = 161.1195681661;
        double greenM2 = 288.1221695283;
        double greenE = -0.0755148492;
        int g;
        // Green follows a logarithm up to 6600 K and a power law above it. At 1000 K, temperature
        // is 10, and ln 10 × 99.47 − 161.12 ≈ 67.9, which truncates to 67.
        if (temperature <= 66) {
            int n = temperature;
            g = (int) (Math.log(n) * greenM - greenQ);
        } else {
            int n = temperature - 60;
            g = (int) (Math.pow(n, greenE) * greenM2);
        }
        g = UiHelper.toColorComponent(g);
        double blueM = 138.5177312231;
        double blueQ = 305.0447927307;
        int b = 255;
        // Blue is 255 from 6600 K up and 0 at 1900 K and below. In between it is a logarithm of
        // (temperature − 10), so at 1000 K red is 255 and blue is 0.
        if (temperature < 66) {
            if (temperature <= 19) {
                b = 0;
            } else {
                int n = temperature - 10;
                b = (int) (Math.log(n) * blueM - blueQ);
                b = UiHelper.toColorComponent(b);
            }
        }

        int colore = Color.rgb(r, g, b);
        colorView.setBackgroundColor(colore);

        String rgb = String.format(Locale.ENGLISH, "RGB:  %d, %d, %d",
                Color.red(colore),
                Color.green(colore),
                Color.blue(colore));
        rgbTextView.setText(rgb);

        // Masking with 0xFFFFFF drops the alpha byte that Color.rgb sets, leaving six hex digits
        // for red, green and blue.
        String hex = String.format("#%06X",(0xFFFFFF & colore));
        hex = String.format("Hex:  %s", hex);
        hexTextView.setText(hex);
    }

}
