/*
 * Robolectric tests of favourites, saved as a JSON array of element keys under "preferiti" in the
 * order preferences. One test adds and removes a calculator from its menu and checks the
 * favourites tab on fresh launches. The other drives the favourites editor: toggling rows,
 * searching, saving with the done item, and confirming before leaving with unsaved changes. The
 * private `ListView` helpers build a new row view for each position and click its root, so no
 * layout pass is needed.
 */
package it.Bratatix.calcoliilluminotecnici.ui.various

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import app.catalog.SheetCatalog
import it.Bratatix.calcoliilluminotecnici.AppDriver
import it.Bratatix.calcoliilluminotecnici.AppDriver.dialogMessage
import it.Bratatix.calcoliilluminotecnici.AppDriver.openScreen
import it.Bratatix.calcoliilluminotecnici.AppDriver.openTab
import it.Bratatix.calcoliilluminotecnici.AppDriver.tap
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityModificaPreferiti
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentCalcoloEfficaciaLuminosa
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FavouritesJobsTest {

    @Test
    fun addAndRemoveFromACalculatorsMenuChangeTheFavouritesTab() {
        val detail = openScreen<FragmentCalcoloEfficaciaLuminosa>(0, "Luminous efficacy calculation").requireActivity()
        assertTrue(shadowOf(detail).clickMenuItem(7697425)) // "Add to favorites"
        AppDriver.idle()
        // Adding writes the element key into the stored JSON array.
        assertEquals("""["ActivityEfficaciaLuminosa"]""", orderPrefs().getString("preferiti", null))
        // The catalog's own favourites sheet stays empty; the favourites list is built from the
        // stored array instead.
        assertTrue(SheetCatalog().getSchede().first { it.id == "preferiti" }.getElements().isEmpty())
        // Rebuilding the menu is what swaps the add item for the remove item.
        detail.invalidateOptionsMenu()
        settle()
        assertNotNull(shadowOf(detail).optionsMenu.findItem(7697426)) // now "Remove from favorites"
        assertEquals(listOf("Luminous efficacy calculation"), AppDriver.launchMain().openTab(4).rowTitles())

        assertTrue(shadowOf(detail).clickMenuItem(7697426))
        AppDriver.idle()
        assertEquals("[]", orderPrefs().getString("preferiti", null))
        val favourites = AppDriver.launchMain().openTab(4)
        assertEquals(emptyList<String>(), favourites.rowTitles())
        // An empty favourites list shows its empty view.
        assertEquals(View.VISIBLE, favourites.requireView().findViewById<View>(R.id.empty_view).visibility)
    }

    @Test
    fun theEditorTogglesRowsSearchesSavesAndAsksBeforeLeavingUnsaved() {
        // Seeds one favourite so the editor starts with Lux meter checked.
        orderPrefs().edit().putString("preferiti", """["ActivityLuxMetro"]""").commit()
        val main = AppDriver.launchMain()
        val favourites = main.openTab(4)
        favourites.tap(R.id.fab)
        val editor = AppDriver.start(main, ActivityModificaPreferiti::class.java)
        val rows = editor.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        rows.tapRow("Lux meter") // out
        // The search view is found by walking the window's view tree.
        val search = editor.window.decorView.findSearchView()!!
        search.isIconified = false
        search.setQuery("WATT", false)
        AppDriver.idle()
        // Search matches case-insensitively and a title shown in several places is listed more
        // than once.
        assertEquals(
            listOf("Lumen to watt", "Watt to lumen", "Lux to watt", "Watt to lux", "Lumen to watt", "Lux to watt"),
            (0 until rows.adapter.count).map { rows.rowTitle(it) }
        )
        rows.tapRow("Watt to lux") // in
        search.isIconified = true
        search.isIconified = true
        AppDriver.idle()
        // With search closed, the editor lists every catalog element again.
        assertEquals(SheetCatalog().allElements.size, rows.adapter.count)
        assertTrue(shadowOf(editor).clickMenuItem(R.id.fine))
        // Lux meter was removed and Watt to lux added, so only the latter is saved.
        assertEquals("""["ActivityWattToLux"]""", orderPrefs().getString("preferiti", null))
        assertTrue(editor.isFinishing)

        favourites.tap(R.id.fab)
        val second = AppDriver.start(main, ActivityModificaPreferiti::class.java)
        (second.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).tapRow("Lux meter")
        // Leaving by the up button with an unsaved change asks first instead of finishing.
        shadowOf(second).clickMenuItem(android.R.id.home)
        AppDriver.idle()
        assertEquals(second.getString(R.string.uscire_senza_salvare), dialogMessage())
        assertFalse(second.isFinishing)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        assertTrue(second.isFinishing)
        assertEquals("""["ActivityWattToLux"]""", orderPrefs().getString("preferiti", null))
    }

    private fun ListView.rowTitle(position: Int): String =
        adapter.getView(position, null, this).findViewById<TextView>(R.id.nome_textview).text.toString().trim()

    /** Taps the first row titled [title]. */
    private fun ListView.tapRow(title: String) {
        // `first` throws when no row has that title.
        val position = (0 until adapter.count).first { rowTitle(it) == title }
        // The click goes to the `root_layout` of a newly built view for that position.
        adapter.getView(position, null, this).findViewById<View>(R.id.root_layout).performClick()
    }

    /**
     * Depth-first; returns the first `SearchView` found, or null.
     */
    private fun View.findSearchView(): SearchView? = when (this) {
        is SearchView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findSearchView() }
        else -> null
    }
}
