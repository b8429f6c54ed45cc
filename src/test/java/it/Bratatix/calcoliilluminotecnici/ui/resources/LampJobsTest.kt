/*
 * Robolectric tests for the lamp reference screens: types, bases, shapes and fluorescent tubes, as
 * seen by a user without PRO. Each screen starts the billing activity when it opens. Rows past a
 * free limit show "***" or placeholder pictures. From a lamp type, the wiring diagram button opens
 * a schemes list, and going back returns to the types. openedBilling takes the next started
 * activity from the shadow, so each call checks one start of the billing screen.
 */
package it.Bratatix.calcoliilluminotecnici.ui.resources

import android.app.Activity
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import it.Bratatix.calcoliilluminotecnici.AppDriver.idle
import it.Bratatix.calcoliilluminotecnici.AppDriver.openScreen
import it.Bratatix.calcoliilluminotecnici.AppDriver.shownFragment
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityBilling
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Lamp types, bases, shapes and tubes; a user without PRO sees the first rows only and is offered it. */
@RunWith(RobolectricTestRunner::class)
class LampJobsTest {

    /**
     * nextStartedActivity removes the intent it returns, so two starts need two calls.
     */
    private fun Activity.openedBilling() =
        assertEquals(ActivityBilling::class.java.name, shadowOf(this).nextStartedActivity?.component?.className)

    private fun View.textOf(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun lampTypesShowTheirDataAndOpenTheirWiringSchemes() {
        val types = openScreen<FragmentTipiLampade>(2, "Lamp types")
        val activity = types.requireActivity() as AppCompatActivity
        // Opening the screen without PRO starts the billing activity.
        activity.openedBilling()
        // The root holds 6 category blocks. The first begins with its category heading.
        assertEquals(6, types.rootLayout.childCount)
        assertEquals("Incandescent:", types.rootLayout.getChildAt(0).textOf(R.id.categoria_textview))
        // Each lamp's views sit in the parent of its wiring diagram button, so the buttons give
        // one view per lamp: 13 in all.
        val lamps = types.rootLayout.allWithId(R.id.schemaButton).map { it.parent as View }
        assertEquals(13, lamps.size)
        val bulb = lamps[0]
        assertEquals("Incandescent bulb", bulb.textOf(R.id.tipo_lampada_textview))
        assertEquals(R.drawable.attacco_e27, bulb.imageRes(R.id.lampada_imageview))
        assertEquals("Color: 2700 - 2900K", bulb.textOf(R.id.colore_textview))
        assertEquals("Lifetime: 1000 h", bulb.textOf(R.id.durata_textview))
        assertEquals("Color rendering: 100", bulb.textOf(R.id.resa_cromatica_textview))
        assertEquals("Luminous flux 115-1900 lm", bulb.textOf(R.id.flusso_textview))
        assertEquals("Warm-up time: Immediate", bulb.textOf(R.id.tempo_accensione_textview))
        assertEquals("Dimmable: Yes", bulb.textOf(R.id.dimmer_textview))
        assertEquals("Flicker: No", bulb.textOf(R.id.flicker_textview))
        assertEquals("Glare: Yes", bulb.textOf(R.id.glare_textview))
        // From the second category on, the values are PRO
        val compact = lamps[2]
        assertEquals("Color: ***", compact.textOf(R.id.colore_textview))
        // The abbreviations field is left empty instead of masked.
        assertEquals("", compact.textOf(R.id.sigle_textview))
        assertEquals("Glare: ***", compact.textOf(R.id.glare_textview))

        // The button opens the schemes list for that lamp. idle runs the fragment transaction
        // first.
        bulb.findViewById<View>(R.id.schemaButton).performClick()
        idle()
        val schemes = activity.shownFragment<FragmentSchemiLampade>()
        assertEquals(1, schemes.listView.adapter.count)
        assertEquals(listOf("Wiring diagram"), schemes.listView.rowTexts(0))
        assertEquals(R.drawable.schema_lampada_semplice, schemes.listView.row(0).imageRes(R.id.schema_imageview))

        // Going back restores the lamp types, so the saved lamp views can be clicked again.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // lamps[3] is a lamp with two schemes. Its schemes screen starts billing again, and its
        // second scheme shows lamp_null in place of a picture.
        lamps[3].findViewById<View>(R.id.schemaButton).performClick()
        idle()
        val tubeSchemes = activity.shownFragment<FragmentSchemiLampade>()
        activity.openedBilling()
        assertEquals(listOf("Single tube connection"), tubeSchemes.listView.rowTexts(0))
        assertEquals(listOf("Series connection"), tubeSchemes.listView.rowTexts(1))
        assertEquals(R.drawable.lamp_null, tubeSchemes.listView.row(1).imageRes(R.id.schema_imageview))
    }

    @Test
    fun lampBasesShowTheFirstFourPicturesWithoutPro() {
        val bases = openScreen<FragmentAttacchiLampade>(2, "Lamp bases")
        bases.requireActivity().openedBilling()
        // There are 60 bases. Only rows 0 to 3 carry their pictures, so row 4 shows the
        // placeholders.
        assertEquals(60, bases.listView.adapter.count)
        val e5 = bases.listView.row(0)
        assertEquals(listOf("E5"), e5.texts())
        assertEquals(R.drawable.attacco_e5, e5.imageRes(R.id.lampada_imageview))
        assertEquals(R.drawable.pin_attacco_e5, e5.imageRes(R.id.schema_imageview))
        val e27 = bases.listView.row(4)
        assertEquals(listOf("E26 - E27"), e27.texts())
        assertEquals(R.drawable.lamp_null, e27.imageRes(R.id.lampada_imageview))
        assertEquals(R.drawable.pin_attacco_null, e27.imageRes(R.id.schema_imageview))
    }

    @Test
    fun lampShapesListEveryShape() {
        val list = openScreen<FragmentFormaLampade>(2, "Lamp shapes").requireView() as ListView
        assertEquals(24, list.adapter.count)
        // Row 16 shows an abbreviation and its description. The last row, 23, has an empty
        // description.
        assertEquals(listOf("PAR", "Parabolic aluminized reflector"), list.rowTexts(16))
        assertEquals(R.drawable.shape_par, list.row(16).imageRes(R.id.forme_imageview))
        assertEquals(listOf("SPECIALTY", ""), list.rowTexts(23))
    }

    @Test
    fun fluorescentTubesShowTheFirstThreeOfEachKindWithoutPro() {
        val tubes = openScreen<FragmentTubiFluorescenti>(2, "Fluorescent tubes")
        tubes.requireActivity().openedBilling()
        val list = tubes.requireView() as ListView
        // The list has a heading row, 40 linear tubes, a heading row, 11 circular tubes and 2
        // scheme rows, 55 rows in all.
        assertEquals(1 + 40 + 1 + 11 + 2, list.adapter.count)
        assertEquals(listOf("Linear tube"), list.rowTexts(0))
        assertEquals(listOf("T2", "7 mm\n1\u20444 in", "21.8 cm\n8.6 in", "6 W"), list.rowTexts(1))
        // Row 4 is the fourth linear tube, so its values are masked.
        assertEquals(listOf("T2", "***", "***", "***"), list.rowTexts(4))
        assertEquals(listOf("Circular tube"), list.rowTexts(41))
        // Circular tubes start at row 42. Row 43 is the second and still shows values, and row 45,
        // the fourth, is masked.
        assertEquals(listOf("T5", "15.8 mm\n5/8 in", "30.5 cm\n12 in", "40 / 55 W"), list.rowTexts(43))
        assertEquals(listOf("T6", "***", "***", "***"), list.rowTexts(45))
        // The last row is a scheme row with the lamp_null placeholder.
        assertEquals(listOf("Series connection"), list.rowTexts(54))
        assertEquals(R.drawable.lamp_null, list.row(54).imageRes(R.id.schema_imageview))
    }
}
