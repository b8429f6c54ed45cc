/*
 * Turns the device light sensor into a lux meter. onViewCreated looks up the default TYPE_LIGHT
 * sensor, onResume registers this fragment as its listener and onPause unregisters it, so readings
 * arrive only while the fragment is resumed. Each reading in onSensorChanged is scaled by the
 * calibration seek bar's percentage and, if the unit spinner asks for it, converted to
 * foot-candles. The scaled value then updates minLux and maxLux, and both are shown. The
 * calibration is stored in preferences under "calibrazione" on pause and read back on resume.
 */
package it.Bratatix.calcoliilluminotecnici.ui.main

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import app.ui.CalculatorClickListener
import app.util.formatWithColon
import app.text.EditTextUtils
import fragment.listeners.CalibrationSeekBarListener
import fragment.listeners.LuxUnitSpinnerListener
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentLuxmetro : GeneralFragmentCalcolo(), SensorEventListener {

    /**
     * Stays null if the system service can't be cast to SensorManager, and the calls below then do
     * nothing.
     */
    var sensorManager: SensorManager? = null
    var lightSensor: Sensor? = null

    /**
     * Zero means "not set yet" for both fields. Any new reading replaces a zero bound, as
     * onSensorChanged shows.
     */
    var minLux = 0
    var maxLux = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_luxmetro, container, false)

    override fun onPause() {
        super.onPause()
        if (sensorManager != null) {
            // Unregistering stops sensor callbacks while paused. Each callback calls requireView.
            sensorManager!!.unregisterListener(this)
        }

        val editor = preferences.edit()
        // The apply() on the result of putInt commits the change without blocking.
        editor.putInt("calibrazione", requireView().findViewById<SeekBar>(R.id.calibrazioneSeekBar).progress).apply()
    }


    override fun onResume() {
        super.onResume()
        // Registration is skipped when the device has no light sensor, so onSensorChanged never
        // runs in that case.
        if (lightSensor != null) {
            sensorManager?.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_UI)
        }
        // The default of 100 means a factor of 1: the readings are left unchanged.
        val calibrazione = preferences.getInt("calibrazione", 100)
        requireView().findViewById<SeekBar>(R.id.calibrazioneSeekBar).progress = calibrazione
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // Mantiene solo il rilievo dei cambiamenti senza considerare il cambio di accuratezza
    }

    override fun onSensorChanged(sensorEvent: SensorEvent?) {
        // Only the first value is used. A null event or an empty array gives 0, and toInt
        // truncates, so 123.9 becomes 123.
        val lux = sensorEvent?.values?.firstOrNull()?.toInt() ?: 0
        // The code multiplies before it divides in integer math. For example, 250 lx at progress
        // 80 gives 250*80/100 = 200. Dividing first would give 250/100*80 = 160.
        var luxCorretto = lux * requireView().findViewById<SeekBar>(R.id.calibrazioneSeekBar).progress / 100

        var umisura = getString(R.string.unit_lux)

        val umisuraSelezionata = requireView().findViewById<Spinner>(R.id.umisuraSpinner).selectedItemPosition
        if (umisuraSelezionata == 1) { //foot candela
            luxCorretto = (0.09290304 * luxCorretto).toInt()
            umisura = getString(R.string.unit_footcandela)
        }

        // Logica di aggiornamento e visualizzazione dei valori di illuminanza
        if (minLux == 0) {
            // Because 0 counts as unset, a zero reading never stays as the minimum. The readings
            // 0, 50, 30 leave minLux at 0, then 50, then 30.
            minLux = luxCorretto
        } else if (luxCorretto < minLux) {
            minLux = luxCorretto
        }

        // The same zero-as-unset rule applies to the maximum.
        if (maxLux == 0) {
            maxLux = luxCorretto
        } else if (luxCorretto > maxLux) {
            maxLux = luxCorretto
        }

        requireView().findViewById<TextView>(R.id.lux_textview).text = String.format("%s %s", luxCorretto, umisura)
        requireView().findViewById<TextView>(R.id.minMaxTextView).text = String.format("Min: %s %s  -  Max: %s %s", minLux, umisura, maxLux, umisura)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rilevamento del sensore di luminosità
        sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        lightSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)

        if (lightSensor == null) {
            // Only a warning is shown here. The rest of the setup still runs without a sensor.
            showAlert(R.string.attenzione, R.string.senza_sensore_luminosita)
        }

        requireView().findViewById<TextView>(R.id.umisuraTextView).text = formatWithColon(R.string.unita_di_misura, requireContext())

        EditTextUtils.setSpinnerItems(requireView().findViewById(R.id.umisuraSpinner), R.string.unit_lux, R.string.unit_footcandela)

        requireView().findViewById<Button>(R.id.resetButton).setOnClickListener(CalculatorClickListener(this))
        requireView().findViewById<SeekBar>(R.id.calibrazioneSeekBar).setOnSeekBarChangeListener(CalibrationSeekBarListener(this))

        // Listener dello spinner di selezione dell'unità di misura
        EditTextUtils.setOnItemSelected(requireView().findViewById(R.id.umisuraSpinner), LuxUnitSpinnerListener(this))

        // Recupero dell'unità di misura selezionata in precedenza
        val unitaSelezionata = preferences.getString("umisura_luxmetro", "lx")
        // The stored unit is "lx" or "fc". Any other value leaves the spinner at its default
        // position. The listener is attached before this selection is made.
        if (unitaSelezionata == "lx") {
            requireView().findViewById<Spinner>(R.id.umisuraSpinner).setSelection(0)
        } else if (unitaSelezionata == "fc") {
            requireView().findViewById<Spinner>(R.id.umisuraSpinner).setSelection(1)
        }
    }

    companion object
}
