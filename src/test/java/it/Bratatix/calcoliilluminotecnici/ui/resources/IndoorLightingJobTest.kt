/*
 * Robolectric tests for the indoor lighting requirements screens: the list of areas, the zones of
 * an area, the search over areas and zones, and the custom zones read from the user's database.
 * Tapping an area row replaces the areas screen with a zones screen. The private helpers find that
 * zones screen through the activity, then read its list and action bar title. The custom test
 * writes its rows into the database before the screens open, so the zones screen reads them from
 * storage.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.content.ContentValues
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import app.lighting2.CustomLuxDatabase
import it.Bratatix.calcoliilluminotecnici.AppDriver.idle
import it.Bratatix.calcoliilluminotecnici.AppDriver.openScreen
import it.Bratatix.calcoliilluminotecnici.AppDriver.shownFragment
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IndoorLightingJobTest {

    private fun openAreas() = openScreen<FragmentAreeIlluminazioneInterni>(2, "Interior lighting requirements")

    /**
     * Finds the zones fragment the activity is showing after an area row was tapped.
     */
    private fun FragmentAreeIlluminazioneInterni.zonesScreen() =
        (requireActivity() as AppCompatActivity).shownFragment<FragmentZoneIlluminazioneInterni>()

    private val FragmentZoneIlluminazioneInterni.list get() = requireView().findViewById<ListView>(R.id.listview)

    private val FragmentZoneIlluminazioneInterni.title
        get() = (requireActivity() as AppCompatActivity).supportActionBar!!.title.toString()

    @Test
    fun areaOpensItsZonesWithTheirValues() {
        val areas = openAreas()
        // There are 53 areas, and the last one, at position 52, is Custom.
        assertEquals(53, areas.listView.adapter.count)
        assertEquals(listOf("Traffic zones"), areas.listView.rowTexts(0))
        assertEquals(R.drawable.ico_illuminazione_casa_grigia, areas.listView.row(0).imageRes(R.id.icona_imageview))
        assertEquals(listOf("Custom"), areas.listView.rowTexts(52))

        // Row 4 is the storage rack areas, which have 3 preset zones.
        areas.listView.tapRow(4)
        val zones = areas.zonesScreen()
        assertEquals("Storage rack areas", zones.title)
        assertEquals(listOf("Type of interior, task or activity", "Em (lx)", "UGRL", "Ra"),
            zones.requireView().findViewById<View>(R.id.riga_intestazione_zona).texts())
        // A preset without a UGR limit shows "-"
        assertEquals(listOf("Gangways without operators", "20", "-", "40"), zones.list.rowTexts(0))
        assertEquals(3, zones.list.adapter.count)
        // Preset areas hide the add button. Only Custom shows it.
        assertEquals(View.GONE, zones.requireView().findViewById<View>(R.id.fab_aggiungi).visibility)
    }

    @Test
    fun searchFindsAreasAndZonesAndOpensTheAreaOfTheRowTapped() {
        val areas = openAreas()
        val activity = areas.requireActivity() as AppCompatActivity
        // The search menu item puts an edit field into the action bar as a custom view. idle lets
        // it be attached before it is looked up.
        shadowOf(activity).clickMenuItem(R.id.cerca_area_o_zona)
        idle()
        val field = activity.supportActionBar!!.customView.findViewById<EditText>(R.id.searchEditText)

        // An uppercase query still matches. A match shows one row, written as area >> zone.
        field.setText("DINING ROOMS")
        assertEquals(listOf("Restaurants and hotels >> Restaurants, dining rooms, function rooms"),
            (0 until areas.listView.adapter.count).flatMap { areas.listView.rowTexts(it) })
        // Clearing the query brings back all 53 areas.
        field.setText("")
        assertEquals(53, areas.listView.adapter.count)
        // A partial query matches the same single row. Tapping it opens the area that contains the
        // zone, so the title is the area name.
        field.setText("dining room")

        areas.listView.tapRow(0)
        val zones = areas.zonesScreen()
        assertEquals("Restaurants and hotels", zones.title)
        // The dining rooms have no lux or UGR value of their own
        assertEquals(listOf("Restaurants, dining rooms, function rooms", "-", "-", "80"), zones.list.rowTexts(2))
    }

    @Test
    fun customZonesComeFromTheUsersDatabase() {
        // The test inserts rows straight into the table and closes the database before the screen
        // opens, so the screen reads what was saved.
        val database = CustomLuxDatabase(RuntimeEnvironment.getApplication())
        database.open()
        fun save(name: String, lux: Int, ugr: Int, ra: Int) = database.database.insert("lux_personalizzati", null,
            ContentValues().apply { put("nome", name); put("lux", lux); put("ugr", ugr); put("ra", ra) })
        save("Garage", 150, 22, 80)
        // Lab has UGR 35 and Ra 101, both outside the shown ranges.
        save("Lab", 300, 35, 101)
        database.database.close()

        val areas = openAreas()
        areas.listView.tapRow(52)
        val zones = areas.zonesScreen()
        assertEquals("Custom", zones.title)
        assertEquals(listOf("Garage", "150", "22", "80"), zones.list.rowTexts(0))
        // A UGR outside 10..30 and an Ra outside 0..100 are not shown
        assertEquals(listOf("Lab", "300", "-", "-"), zones.list.rowTexts(1))
        // Custom zones can be added, so the add button is visible.
        assertEquals(View.VISIBLE, zones.requireView().findViewById<View>(R.id.fab_aggiungi).visibility)
    }
}
