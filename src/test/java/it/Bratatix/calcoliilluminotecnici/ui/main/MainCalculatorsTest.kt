/*
 * Opens each main-tab calculator from the launcher and checks a worked case and the
 * fill-in-all-fields dialog. It also checks the side paths: picking lux from the interior zone
 * lists, the two-pane layout, custom zones stored in CustomLuxDatabase, light-sensor readings for
 * the lux meter, and units taken from saved preferences. PRO-gated screens go through
 * gatedUntilPro or becomePro, which add "pro" to Iap's static owned set and refresh the
 * SettingsManager licence; clearStore removes that id after each test. Fragments are reached with
 * openScreen or shownFragment, list rows with clickRow and dialogs with dialog().
 */
package it.Bratatix.calcoliilluminotecnici.ui.main

import android.content.Context
import android.preference.PreferenceManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.lighting2.CustomLuxDatabase
import app.lighting2.LuminanceCalculator
import app.purchase.SettingsManager
import com.huawei.hms.iap.Iap
import it.Bratatix.calcoliilluminotecnici.AppDriver.dialogMessage
import it.Bratatix.calcoliilluminotecnici.AppDriver.idle
import it.Bratatix.calcoliilluminotecnici.AppDriver.launchMain
import it.Bratatix.calcoliilluminotecnici.AppDriver.openTab
import it.Bratatix.calcoliilluminotecnici.AppDriver.tapRow
import it.Bratatix.calcoliilluminotecnici.AppDriver.openScreen
import it.Bratatix.calcoliilluminotecnici.AppDriver.shownFragment
import it.Bratatix.calcoliilluminotecnici.AppDriver.tap
import it.Bratatix.calcoliilluminotecnici.AppDriver.textOf
import it.Bratatix.calcoliilluminotecnici.AppDriver.type
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityBilling
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentAreeIlluminazioneInterni
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentTabelleRifasamento
import it.Bratatix.calcoliilluminotecnici.ui.resources.FragmentZoneIlluminazioneInterni
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor

/** The calculators of the main tab, each opened from the launcher. */
@RunWith(RobolectricTestRunner::class)
class MainCalculatorsTest {

    /**
     * Removes the "pro" id that becomePro leaves in Iap's static set.
     */
    @After
    fun clearStore() = Iap.testOwnedProductIds.clear()

    /** A non-PRO tap on calculate opens the shop; then PRO is bought through the store stand-in's hook. */
    private fun Fragment.gatedUntilPro() {
        tap(R.id.calcola_button)
        // The launch requested by the tap is read from the activity's shadow and must name
        // ActivityBilling.
        assertEquals(ActivityBilling::class.java.name, shadowOf(requireActivity()).nextStartedActivity.component!!.className)
        becomePro()
    }

    private fun becomePro() {
        Iap.testOwnedProductIds.add("pro")
        // The licence is refreshed on the application's SettingsManager. Screens opened before the
        // call (gatedUntilPro) and after it (the feet test) both see PRO once idle() runs.
        SettingsManager.getInstance(RuntimeEnvironment.getApplication()).refreshLicense(true, null, false)
        idle()
    }

    private fun Fragment.select(id: Int, position: Int) {
        requireView().findViewById<Spinner>(id).setSelection(position)
        idle()
    }

    private fun Fragment.clickRow(position: Int) {
        // Area and zone screens are either a ListView themselves or hold one as R.id.listview.
        val list = requireView() as? ListView ?: requireView().findViewById(R.id.listview)
        // getView with no convertView builds a fresh row to pass as the clicked view, and the
        // click then reaches the list's item listener at that position.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        idle()
    }

    /**
     * Cast to the androidx AlertDialog so its buttons and list can be used; a dialog of another
     * type would fail the cast.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun totalFluxFromLuxByZoneAndChosenLuminaire() {
        val screen = openScreen<FragmentFlussoTotale>(0, "Interior lighting")
        screen.gatedUntilPro()
        screen.type(R.id.lunghezza_edittext, "6")
        screen.type(R.id.larghezza_edittext, "4")
        screen.type(R.id.lampade_piano_lavoro_edittext, "2")
        // The room index is 6 × 4 / (2 × (6 + 4)) = 1.2, filled in as soon as the three fields are
        // set.
        assertEquals("1.2", screen.textOf(R.id.indiceLocaleEditText))
        screen.tap(R.id.calcola_button)
        assertEquals(screen.getString(R.string.inserisci_tutti_parametri), dialogMessage())

        val activity = screen.requireActivity()
        screen.tap(R.id.lux_button)
        activity.shownFragment<FragmentAreeIlluminazioneInterni>().clickRow(0)
        // Area 0, then zone 2, puts that zone's 150 lx into the calculator.
        activity.shownFragment<FragmentZoneIlluminazioneInterni>().clickRow(2)
        assertEquals("150", screen.textOf(R.id.lux_edittext))

        screen.tap(R.id.fattore_utilizzazione_button)
        activity.shownFragment<FragmentFattoreUtilizzazione>().clickRow(2) // wide-beam reflector
        assertEquals("0.54", screen.textOf(R.id.fattore_utilizzazione_editext))
        screen.tap(R.id.calcola_button)
        assertEquals("8333 lm", screen.textOf(R.id.risultato_textview)) // 150 × 24 / (0.54 × 0.8)
        screen.type(R.id.lux_edittext, "")
        screen.tap(R.id.calcola_button)
        assertTrue(screen.resultDisplay.hidden) // an emptied field leaves no old result on screen

        screen.select(R.id.luce_spinner, 1) // indirect light: the ceiling height counts
        // Switching to indirect light clears the index until the ceiling height is given; then 6 ×
        // 4 / (2.4 × (6 + 4)) = 1.
        assertEquals("", screen.textOf(R.id.indiceLocaleEditText))
        screen.type(R.id.soffitto_piano_lavoro_editext, "2.4")
        assertEquals("1", screen.textOf(R.id.indiceLocaleEditText))
    }

    @Test
    @Config(qualifiers = "w1000dp-h700dp-land")
    fun luxByZoneComesBackToTheCalculatorOpenedSecondInTheTwoPaneLayout() {
        val main = launchMain()
        // Another calculator is opened first, so the chosen lux must reach the Interior lighting
        // screen that was opened second.
        main.openTab(0).apply { tapRow("Luminous efficacy calculation") }.tapRow("Interior lighting")
        main.shownFragment<FragmentFlussoTotale>().tap(R.id.lux_button)
        main.shownFragment<FragmentAreeIlluminazioneInterni>().clickRow(0)
        main.shownFragment<FragmentZoneIlluminazioneInterni>().clickRow(2)
        assertEquals("150", main.shownFragment<FragmentFlussoTotale>().textOf(R.id.lux_edittext))
    }

    @Test
    fun customZoneIsSavedAndDeleted() {
        val activity = openScreen<FragmentFlussoTotale>(0, "Interior lighting").apply { tap(R.id.lux_button) }.requireActivity()
        val areas = activity.shownFragment<FragmentAreeIlluminazioneInterni>()
        // The last row of the area list leads to the custom zones.
        areas.clickRow((areas.requireView() as ListView).adapter.count - 1)
        val zones = activity.shownFragment<FragmentZoneIlluminazioneInterni>()
        zones.tap(R.id.fab_aggiungi)
        val form = dialog()
        form.findViewById<EditText>(R.id.nomeEditText)!!.setText("Garage")
        form.findViewById<EditText>(R.id.lux_edittext)!!.setText("150")
        form.findViewById<EditText>(R.id.ugrEditText)!!.setText("35")
        form.findViewById<EditText>(R.id.raEditText)!!.setText("80")
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val row = zones.requireView().findViewById<ListView>(R.id.listview).let { it.adapter.getView(0, null, it) as ViewGroup }
        // The row shows name, lux, a dash and colour rendering; the UGR typed, 35, appears as the
        // dash. The saved record is compared only on name, lux and colour rendering.
        assertEquals(listOf("Garage", "150", "-", "80"), (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() })
        // Read back through a new CustomLuxDatabase to show the zone was written out, not only
        // held by the adapter.
        val saved = CustomLuxDatabase(activity).apply { open() }.loadAll().single()
        assertEquals(listOf("Garage", 150, 80), listOf(saved.text, saved.lux, saved.colorRendering))

        shadowOf(activity).clickMenuItem(R.id.menu_cancella_lux)
        // The delete menu opens a list dialog, and choosing entry 0 removes the zone from both the
        // screen's zones and the database.
        dialog().listView.performItemClick(null, 0, 0)
        idle()
        assertEquals(0, zones.zones.size)
        assertEquals(0, CustomLuxDatabase(activity).apply { open() }.loadAll().size)
    }

    @Test
    fun numberOfLuminaires() {
        val screen = openScreen<FragmentQuantitaCorpiIlluminanti>(0, "Number of luminaires")
        screen.type(R.id.lumen_edittext, "5000")
        screen.type(R.id.potenza_lampada_edittext, "10")
        screen.type(R.id.eff_luminosa_edittext, "100")
        screen.type(R.id.lampadePerApparecchioEditText, "2")
        screen.tap(R.id.calcola_button)
        assertEquals(screen.getString(R.string.inserisci_tutti_parametri), dialogMessage())
        screen.type(R.id.rendimentoEditText, "80")
        screen.tap(R.id.calcola_button)
        // Each lamp gives 10 W × 100 lm/W = 1000 lm, and a luminaire gives 2 × 1000 × 0.8 = 1600
        // lm. Then 5000 / 1600 = 3.1 rounds up to 4 luminaires, 8 lamps and 4 × 1600 = 6400 lm.
        assertEquals(listOf("4", "8", "1600 lm", "1000 lm", "6400 lm"),
            listOf(R.id.risultatoQuantitaCorpiTextView, R.id.risultatoQuantitaLampadeTextView, R.id.risultatoLumenCorpoTextView,
                R.id.risultatoLumenLampadaTextView, R.id.risultatoLumenTotaliTextView).map { screen.textOf(it) })
        screen.select(R.id.uMisuraLampadaSpinner, 1) // the lamp given in lumen: the efficacy is not read
        screen.type(R.id.potenza_lampada_edittext, "1000")
        screen.type(R.id.eff_luminosa_edittext, "")
        screen.tap(R.id.calcola_button)
        assertEquals("4", screen.textOf(R.id.risultatoQuantitaCorpiTextView))
    }

    @Test
    fun luminousEfficacy() {
        val screen = openScreen<FragmentCalcoloEfficaciaLuminosa>(0, "Luminous efficacy calculation")
        val lumen = screen.requireView().findViewById<EditText>(R.id.lumen_edittext)
        val watt = screen.requireView().findViewById<EditText>(R.id.watt_edittext)
        lumen.onEditorAction(EditorInfo.IME_ACTION_NEXT) // the keyboard's action goes to the next field
        assertTrue(watt.isFocused)
        // The last field finishes the form instead of moving on.
        assertEquals(EditorInfo.IME_ACTION_DONE, watt.imeOptions)
        screen.type(R.id.lumen_edittext, "1600")
        screen.tap(R.id.calcola_button)
        assertEquals(screen.getString(R.string.inserisci_tutti_parametri), dialogMessage())
        screen.type(R.id.watt_edittext, "20")
        screen.tap(R.id.calcola_button)
        // 1600 lm / 20 W = 80 lm/W.
        assertEquals("80 lm/W", screen.textOf(R.id.risultato_textview))
    }

    @Test
    fun fluorescentTubeColourCode() {
        val screen = openScreen<FragmentCodiceTubiFluorescenti>(0, "Fluorescent tube color code")
        screen.tap(R.id.calcola_button)
        assertEquals(screen.getString(R.string.inserisci_tutti_parametri), dialogMessage())
        screen.type(R.id.codiceEditText, "840")
        screen.tap(R.id.calcola_button)
        // 840 splits into 8, for colour rendering ~85, and 40, for 4000 K.
        assertEquals("Triphosphor fluorescent\nColor rendering: ~85\nColor temperature: 4000 K", screen.textOf(R.id.risultato_textview))
        screen.type(R.id.codiceEditText, "89") // a table entry with no name resource shows its description
        screen.tap(R.id.calcola_button)
        assertEquals("Plant growth spectrum\nColor rendering: ~37\nColor temperature: 6200 K", screen.textOf(R.id.risultato_textview))
        screen.type(R.id.codiceEditText, "920") // last two digits outside 25..80
        screen.tap(R.id.calcola_button)
        assertEquals(screen.getString(R.string.codice_colore_non_valido), dialogMessage())
    }

    @Test
    fun lampPowerFactorCorrection() {
        val screen = openScreen<FragmentRifasamentoLampade>(0, "Lamp power factor correction")
        screen.type(R.id.tensione_edittext, "230")
        screen.type(R.id.frequenzaEditText, "50")
        screen.type(R.id.potenza_edittext, "100")
        screen.type(R.id.cosPhiEditText, "0.5")
        screen.tap(R.id.calcola_button)
        assertEquals(screen.getString(R.string.inserisci_tutti_parametri), dialogMessage())
        screen.type(R.id.cosPhiDesideratoEditText, "1")
        screen.tap(R.id.calcola_button)
        // cos φ = 0.5 means tan φ = 1.732, so reaching cos φ = 1 takes 100 × 1.732 = 173.21 var;
        // then C = 173.21 / (2π × 50 × 230²) = 10.4 µF.
        assertEquals("173.21 var\n\n10.4 µF", screen.textOf(R.id.risultato_textview))
        screen.tap(R.id.tabelle_rifasamento_button)
        // The tables button must bring up FragmentTabelleRifasamento.
        screen.requireActivity().shownFragment<FragmentTabelleRifasamento>()
    }

    @Test
    fun luxmeterReadsTheLightSensor() {
        val sensors = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT)
        // The light sensor is registered before the screen opens; without it the screen shows the
        // no-sensor dialog, as luxmeterWithoutSensorWarns checks.
        shadowOf(sensors).addSensor(light)
        val screen = openScreen<FragmentLuxmetro>(0, "Lux meter")
        fun read(lux: Float) = shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(light).setValues(floatArrayOf(lux)).build())
        // Calibration 80 scales readings to 80%: 250 becomes 200 and 100 becomes 80, so the
        // minimum is 80 and the maximum 200.
        screen.requireView().findViewById<SeekBar>(R.id.calibrazioneSeekBar).progress = 80
        read(250f)
        read(100f)
        assertEquals("80 lx", screen.textOf(R.id.lux_textview))
        assertEquals("Min: 80 lx  -  Max: 200 lx", screen.textOf(R.id.minMaxTextView))
        // Reset drops the old range, so the next reading, 150 × 0.8 = 120, is both minimum and
        // maximum.
        screen.tap(R.id.resetButton)
        read(150f)
        assertEquals("Min: 120 lx  -  Max: 120 lx", screen.textOf(R.id.minMaxTextView))
        screen.select(R.id.umisuraSpinner, 1)
        read(250f)
        // In foot-candles, 250 × 0.8 = 200 lx, and 200 / 10.764 ≈ 18.6 is shown as 18.
        assertEquals("Min: 18 fc  -  Max: 18 fc", screen.textOf(R.id.minMaxTextView))
    }

    @Test
    fun ledStripPowerSupply() {
        val screen = openScreen<FragmentAlimentatoreStrisciaLed>(0, "LED strip power supply")
        screen.select(R.id.tipo_led_spinner, 0) // 2835, 0.2 W
        screen.type(R.id.led_metro_edittext, "60")
        screen.type(R.id.lunghezza_strip_edittext, "5")
        // The power fills in at once: 60 LED/m × 0.2 W × 5 m = 60 W.
        assertEquals("60", screen.textOf(R.id.potenza_edittext))
        screen.tap(R.id.calcola_button)
        assertEquals(screen.getString(R.string.inserisci_tutti_parametri), dialogMessage())
        screen.type(R.id.tensione_edittext, "12")
        screen.tap(R.id.calcola_button)
        // 60 W / 12 V = 5 A, so the supply must give more than 5 A.
        assertEquals("> 5 A", screen.textOf(R.id.risultato_textview))
    }

    @Test
    fun floorIlluminance() {
        val screen = openScreen<FragmentIlluminamentoPavimento>(0, "Illuminance on the floor")
        screen.gatedUntilPro()
        screen.type(R.id.lumen_edittext, "1000")
        screen.type(R.id.angolo_edittext, "60")
        screen.tap(R.id.calcola_button)
        assertEquals(screen.getString(R.string.inserisci_tutti_parametri), dialogMessage())
        screen.type(R.id.altezza_edittext, "2")
        screen.tap(R.id.calcola_button)
        // The radius is 2 × tan 30° = 1.15 m and the area π × 1.15² = 4.19 m². The illuminance is
        // the cone's intensity over the height squared: 1187.95 / 2² = 296.99 lx.
        assertEquals("Radius: 1.15 m\nIlluminated area: 4.19 m²\nIlluminance on the floor: 296.99 lx", screen.textOf(R.id.risultato_textview))
    }

    @Test
    fun luxmeterWithoutSensorWarns() {
        // No sensor is added here, so opening the lux meter shows the no-sensor dialog.
        val screen = openScreen<FragmentLuxmetro>(0, "Lux meter")
        assertEquals(screen.getString(R.string.senza_sensore_luminosita), dialogMessage())
    }

    @Test
    fun floorIlluminanceInFeetFromTheSavedLengthUnit() {
        // Saved under umisura_lunghezza before the screen opens, so lengths are entered and shown
        // in feet.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("umisura_lunghezza", "ft").commit()
        becomePro()
        val screen = openScreen<FragmentIlluminamentoPavimento>(0, "Illuminance on the floor")
        screen.type(R.id.lumen_edittext, "1000")
        screen.type(R.id.angolo_edittext, "60")
        screen.type(R.id.altezza_edittext, "10")
        screen.tap(R.id.calcola_button)
        // 10 ft × tan 30° = 5.77 ft and π × 5.77² = 104.72 ft², while the lux uses the height in
        // metres: 1187.95 / 3.048² = 127.87 lx.
        assertEquals("Radius: 5.77 ft\nIlluminated area: 104.72 ft²\nIlluminance on the floor: 127.87 lx", screen.textOf(R.id.risultato_textview))
    }

    @Test
    fun lampSavings() {
        val screen = openScreen<FragmentRisparmioLampade>(0, "Lamp savings")
        // € is chosen by its index in the screen's currencies, so the test does not depend on the
        // spinner's order.
        screen.select(R.id.valuta_spinner, screen.currencies.indexOf("€"))
        screen.type(R.id.costo_edittext, "0.25")
        screen.type(R.id.lumen_edittext, "1000")
        screen.type(R.id.totale_lampade_edit_text, "10")
        screen.tap(R.id.calcola_button)
        assertEquals(screen.getString(R.string.inserisci_tutti_parametri), dialogMessage())
        screen.type(R.id.ore_al_giorno_edittext, "5")
        screen.tap(R.id.calcola_button)
        val rows = screen.requireView().findViewById<LinearLayout>(R.id.view_risultati)
        fun text(row: Int, id: Int) = rows.getChildAt(row).findViewById<TextView>(id).text.toString()
        // The calculation yields four result rows; only the first and the last are checked.
        assertEquals(4, rows.childCount)
        assertEquals("Monthly consumption: 100 kWh", text(0, R.id.textView1))
        assertEquals("Monthly saving: 20.00 €", text(3, R.id.textView3))
        // The typed cost per kWh is stored as text under "costo_kwh".
        assertEquals("0.25", screen.preferences.getString("costo_kwh", null))
    }

    @Test
    fun photobiologicalRiskUsesTheDistanceField() {
        val screen = openScreen<FragmentRischioFotobiologico>(0, "Photobiological risk")
        assertEquals("50", screen.textOf(R.id.angolo_edittext)) // opaque spotlight
        screen.type(R.id.flusso_luminoso_edittext, "1000")
        screen.type(R.id.diametro_edittext, "5")
        screen.type(R.id.temperatura_editext, "3000")
        screen.tap(R.id.calcola_button)
        assertEquals(screen.getString(R.string.inserisci_tutti_parametri), dialogMessage())
        screen.type(R.id.distanza_edittext, "0.5") // 1000 / (0.25 × 0.589) = 6795 lx > 2 × 1450
        screen.tap(R.id.calcola_button)
        assertEquals(screen.getString(R.string.rischio_alto_descrizione), screen.textOf(R.id.risultato_textview))
    }

    @Test
    fun specificPower() {
        val screen = openScreen<FragmentPotenzaSpecifica>(0, "Specific power")
        screen.gatedUntilPro()
        screen.type(R.id.potenza_lampada_edittext, "36")
        screen.type(R.id.quantita_lampade_edittext, "10")
        screen.type(R.id.illuminamento_edittext, "300")
        screen.type(R.id.lunghezza_locale_edittext, "6")
        screen.tap(R.id.calcola_button)
        assertEquals(screen.getString(R.string.inserisci_tutti_parametri), dialogMessage())
        screen.type(R.id.larghezza_locale_edittext, "4")
        screen.tap(R.id.calcola_button)
        // 36 W × 10 = 360 W over 6 × 4 = 24 m² is 15 W/m², and 15 / (300 / 100) = 5 W/m²/100lx.
        assertEquals("Total installed power:\n360 W\n\nSpecific power\n15 W/m²\n5 W/m²/100lx", screen.textOf(R.id.risultato_textview))
    }

    @Test
    fun photobiologicalLuminanceForASourceLargeBesideItsDistance() {
        // Fields are set directly on LuminanceCalculator, and classify() is called again after
        // each change, so every case keeps the fields that are not reassigned.
        val calc = LuminanceCalculator().apply {
            sourceType = 0; mode = 1; flux = 2000.0; beamAngle = 50.0; radius = 12.0; distance = 1.0; colorTemperature = 6000
        }
        assertEquals(1, calc.classify()) // size/distance 12 ≥ 11: 2000 / (144 · 0.589 · π) = 7.5 cd, limit 5
        calc.mode = 0 // a transparent enclosure is judged by illuminance: 2000 / 0.589 = 3397 lx
        assertEquals(2, calc.classify())
        calc.apply { sourceType = 2; width = 120.0; height = 2.6; mode = 1 } // tube: 2000 / (0.589 · 120 · 2.6) = 10.9
        assertEquals(2, calc.classify())
        calc.apply { width = 0.5; height = 0.5; mode = 0 } // by illuminance, as a round source: 3397 lx
        assertEquals(2, calc.classify())
    }
}
