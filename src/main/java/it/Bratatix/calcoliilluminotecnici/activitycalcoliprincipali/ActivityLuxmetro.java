/*
 * Works as a light meter using the device's first ambient-light sensor. Each sensor event is
 * scaled by a calibration percentage, optionally converted to foot-candles, and shown together
 * with running minimum and maximum values. Those extremes are cleared whenever the reset button,
 * the calibration bar or the unit spinner changes, so that they always refer to a single scale.
 * The sensor listener is registered in onResume and unregistered in onPause. The calibration is
 * saved to settings on pause and restored on resume together with the preferred unit.
 */
package it.Bratatix.calcoliilluminotecnici.activitycalcoliprincipali;

import lib.common.app.activity.CalculationActivity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import java.util.List;

/**
 * Activity del luxmetro
 */

public class ActivityLuxmetro extends CalculationActivity {
    /**
     * Running extremes in the unit currently displayed. 0 means no reading is recorded yet.
     */
    public int minLux;
    public int maxLux;

    public SensorManager sensorManager;
    public Sensor lightSensor;
    public final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // The reading is cut to an int and then scaled by the calibration percentage: for
            // example a raw 500 with the bar at 80 gives 400.
            int lux = (int) sensorEvent.values[0];
            lux = (lux * calibrazioneSeekBar.getProgress()) / 100; //Considerare la calibratura
            String unitaDiMisura = getString(R.string.unit_lux);

            if (unitSpinner.getSelectedItemPosition() == 1) { //Footcandela
                // The compound assignment casts the result back to int, so the foot-candle value
                // is truncated: 400·0.09290304 = 37.16 becomes 37.
                lux *= 0.09290304;
                unitaDiMisura = getString(R.string.unit_footcandela);
            }

            // Because 0 is the "unset" value, a reading of 0 does not become the minimum. It only
            // starts the tracking again on the next event.
            if (minLux == 0) minLux = lux;
            else if (lux < minLux) minLux = lux;

            if (maxLux == 0) maxLux = lux;
            else if (lux > maxLux) maxLux = lux;

            luxTextView.setText(String.format("%s %s", lux, unitaDiMisura));

            minMaxTextView.setText(new StringBuilder("Min: ")
                    .append(minLux).append(" ").append(unitaDiMisura)
                    .append("  -  Max: ")
                    .append(maxLux).append(" ").append(unitaDiMisura).toString());
        }
    };
    public TextView luxTextView;
    public TextView minMaxTextView;
    public TextView calibrazioneTextView;
    public SeekBar calibrazioneSeekBar;

    public Spinner unitSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luxmetro);

        setToolbarTitle(getScreenInfo().title);

        luxTextView = findViewById(R.id.luxTextView);
        minMaxTextView = findViewById(R.id.minMaxTextView);
        calibrazioneTextView = findViewById(R.id.calibrazioneTextView);
        calibrazioneSeekBar = findViewById(R.id.calibrazioneSeekBar);
        Button resetButton = findViewById(R.id.resetButton);
        final TextView umisuraTextView = findViewById(R.id.umisuraTextView);
        unitSpinner = findViewById(R.id.umisuraSpinner);

        umisuraTextView.setText(String.format("%s%s", getString(R.string.unita_di_misura), ":"));
        setSpinnerItems(unitSpinner, new int[]{
                R.string.unit_lux,
                R.string.unit_footcandela
        });

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> lightSensors = sensorManager.getSensorList(Sensor.TYPE_LIGHT);

        // Only the first light sensor in the list is used. Without one, lightSensor stays null, a
        // warning is shown and no listener is ever registered.
        if (lightSensors.size() > 0) { //Sensore luce disponibile
            lightSensor = lightSensors.get(0);
        } else {
            showAlertDialog(R.string.attenzione, R.string.senza_sensore_luminosita);
        }

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minLux = 0;
                maxLux = 0;
            }
        });

        calibrazioneSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changing the calibration changes the scale of the new readings, so the stored
                // extremes are cleared.
                calibrazioneTextView.setText(progress + " %");

                minLux = 0;
                maxLux = 0;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The stored extremes are in the previous unit, so they are cleared when the unit
                // changes.
                minLux = 0;
                maxLux = 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        sensorManager.unregisterListener(listener);
        // The calibration is saved here and read again in onResume, with 100 % as the default.
        getSettings().edit().putInt("calibrazione", calibrazioneSeekBar.getProgress()).apply();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (lightSensor != null) {
            sensorManager.registerListener(listener, lightSensor, SensorManager.SENSOR_DELAY_UI);
        }

        int calibrazione = getSettings().getInt("calibrazione", 100);
        calibrazioneSeekBar.setProgress(calibrazione);

        // Only "lx" and "fc" select a unit, and any other stored value leaves the spinner where it
        // is.
        String preferenzaUnitaMisura = getSettings().getString("umisura_luxmetro", "lx");
        if (preferenzaUnitaMisura.equals("lx"))
            this.unitSpinner.setSelection(0);
        else if (preferenzaUnitaMisura.equals("fc"))
            this.unitSpinner.setSelection(1);
    }
}
