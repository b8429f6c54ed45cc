/*
 * Tests SchedaOrderStore.applyOrder under Robolectric. The store rebuilds a catalog tab from a
 * JSON array of element keys saved under the tab's id in the ordine_elementi_schede preferences
 * file. Each saved order is written with commit, so it is stored before applyOrder reads it.
 */
package app.scheda

import android.content.Context
import app.catalog.SheetCatalog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SchedaOrderStoreTest {

    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ordine_elementi_schede", Context.MODE_PRIVATE)
    private val store = SchedaOrderStore(RuntimeEnvironment.getApplication())
    private val catalog = SheetCatalog()
    private fun scheda(id: String) = catalog.getSchede().first { it.id == id }

    @Test
    fun favouritesTakeElementsOfAnyTabInTheSavedOrderAndDropUnknownKeys() {
        prefs.edit().putString("preferiti", """["ActivityRa","NoLongerThere","ActivityLuxMetro"]""").commit()
        // The favourites tab starts empty in the catalog; its elements are taken from all tabs in
        // saved order, the unknown key is skipped, and the catalog's own tab stays unchanged.
        val favourites = store.applyOrder(scheda("preferiti"), catalog.allElements)
        assertEquals(listOf("ActivityRa", "ActivityLuxMetro"), favourites.getElements().map { it!!.key })
        assertTrue(scheda("preferiti").getElements().isEmpty())
    }

    @Test
    fun otherTabsReorderOnlyTheirOwnElementsAndAppendTheOnesNotSaved() {
        prefs.edit().putString("main", """["ActivityLuxMetro","ActivityRa","NoLongerThere","ActivityIlluminazioneInterni"]""").commit()
        val main = store.applyOrder(scheda("main"), catalog.allElements).getElements().map { it!!.key }
        val catalogOrder = scheda("main").getElements().map { it!!.key }
        // The expected order is the saved keys that belong to main, in saved order, followed by
        // the rest of main in catalog order; ActivityRa and the unknown key drop out.
        assertEquals(listOf("ActivityLuxMetro", "ActivityIlluminazioneInterni") + (catalogOrder - listOf("ActivityLuxMetro", "ActivityIlluminazioneInterni")), main)
    }

    @Test
    fun withoutAReadableSavedOrderTheTabKeepsTheCatalogOrder() {
        // assertSame requires the very same tab object, both when nothing is saved and when the
        // saved text is not a list.
        assertSame(scheda("risorse"), store.applyOrder(scheda("risorse"), catalog.allElements))
        prefs.edit().putString("risorse", "not a list").commit()
        assertSame(scheda("risorse"), store.applyOrder(scheda("risorse"), catalog.allElements))
    }
}
