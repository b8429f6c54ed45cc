/*
 * Robolectric tests of the calculator lists on the main screen: saved order and favourites at
 * start, search across tabs, opening a row on one or two panes, and drag reordering that is saved.
 * `rowTitles` reads every row by binding each adapter position into a new holder rather than
 * reading laid-out children, so rows off screen count too. Order and favourites live in the
 * `ordine_elementi_schede` preferences, which `orderPrefs` exposes, and `settle` advances looper
 * time for long presses and animations.
 */
package it.Bratatix.calcoliilluminotecnici.ui.various

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.scheda.SchedaElement
import com.google.android.material.tabs.TabLayout
import it.Bratatix.calcoliilluminotecnici.AppDriver
import it.Bratatix.calcoliilluminotecnici.AppDriver.openTab
import it.Bratatix.calcoliilluminotecnici.AppDriver.shownFragment
import it.Bratatix.calcoliilluminotecnici.AppDriver.tapRow
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityDetail
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentCalcoloEfficaciaLuminosa
import it.Bratatix.calcoliilluminotecnici.ui.main.FragmentFlussoTotale
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The titles of the rows [this] list shows, in order. */
internal fun FragmentListaCalcoli.rowTitles(): List<String> {
    // The view id is spelled as the layout declares it.
    val recycler = requireView().findViewById<RecyclerView>(R.id.recicler_view)
    @Suppress("UNCHECKED_CAST")
    val adapter = recycler.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    // Each position gets its own freshly created and bound holder, so the list needs no layout and
    // every row is counted; the unchecked cast is what lets the generic `createViewHolder` and
    // `bindViewHolder` be called.
    return (0 until adapter.itemCount).map { position ->
        val holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        holder.itemView.findViewById<TextView>(R.id.nome_textview).text.toString().trim()
    }
}

/** The store of the users' orders, favourites included. */
internal fun orderPrefs() = RuntimeEnvironment.getApplication().getSharedPreferences("ordine_elementi_schede", Context.MODE_PRIVATE)

/** Lets [millis] of looper time pass (animations, long presses, frames). */
internal fun settle(millis: Long = 200) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

@RunWith(RobolectricTestRunner::class)
class CalculatorListJobsTest {

    @Test
    fun tabsListTheirElementsInTheSavedOrderAndFavouritesCanOpenFirst() {
        // The saved order for the conversions tab names only two keys; they lead, and the other
        // rows follow after them.
        orderPrefs().edit().putString("conversioni", """["ActivityWattToLux","ActivityLumenToLux"]""").commit()
        // Showing favourites at start makes launch select tab 4.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("mostra_preferiti_all_avvio", true).commit()
        val main = AppDriver.launchMain()
        assertEquals(4, main.findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition)
        val titles = main.openTab(1).rowTitles()
        assertEquals(listOf("Watt to lux", "Lumen to lux", "Lux to lumen", "Lumen to watt"), titles.take(4))
        // The conversions tab holds 21 rows in all.
        assertEquals(21, titles.size)
    }

    @Test
    fun searchFiltersEveryTabByTitleAndHidesTheTabBarWhileOpen() {
        val main = AppDriver.launchMain()
        val list = main.openTab(0)
        val tabBar = main.findViewById<TabLayout>(R.id.tab_layout)
        val search = list.searchView!!
        // Expanding search hides the tab bar.
        search.isIconified = false
        AppDriver.idle()
        assertEquals(View.GONE, tabBar.visibility)
        // Matching ignores case and spans every tab, so a title present in two tabs appears twice.
        search.setQuery("CANDELA", false)
        AppDriver.idle()
        assertEquals(
            listOf("Lumen to candela", "Candela to lumen", "Lux to candela", "Candela to lux", "Lumen to candela", "Candela to lux"),
            list.rowTitles()
        )
        search.isIconified = true // clears the text
        search.isIconified = true // closes
        AppDriver.idle()
        assertEquals(View.VISIBLE, tabBar.visibility)
        // After closing, the main tab shows its full 11 rows again.
        assertEquals(11, list.rowTitles().size)
    }

    @Test
    fun aRowOpensItsCalculatorInTheDetailScreen() {
        val main = AppDriver.launchMain()
        main.openTab(0).tapRow("Luminous efficacy calculation")
        val detail = AppDriver.start(main, ActivityDetail::class.java)
        // The detail screen gets the element as a serializable extra whose key names the
        // calculator.
        assertEquals("ActivityEfficaciaLuminosa", (detail.intent.getSerializableExtra("BUNDLE_KEY_ELEMENT") as SchedaElement).key)
        assertTrue(detail.shownFragment<Fragment>() is FragmentCalcoloEfficaciaLuminosa)
        assertEquals("Luminous efficacy calculation", detail.supportActionBar!!.title)
    }

    @Test
    @Config(qualifiers = "w900dp-land")
    fun twoPanesShowTheCalculatorBesideTheListAndBackReturnsToThePreviousOne() {
        // The landscape 900dp qualifier gives the two-pane layout.
        val main = AppDriver.launchMain()
        assertTrue(main.shownFragment<Fragment>() is FragmentFlussoTotale) // the first row opens by itself
        assertEquals(0, main.supportFragmentManager.backStackEntryCount)
        main.openTab(0).tapRow("Luminous efficacy calculation")
        // On two panes a row swaps the side fragment and starts no activity.
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(main.shownFragment<Fragment>() is FragmentCalcoloEfficaciaLuminosa)
        // Each swap pushes one back-stack entry, so back returns to the previous calculator.
        assertEquals(1, main.supportFragmentManager.backStackEntryCount)
        main.onBackPressedDispatcher.onBackPressed()
        AppDriver.idle()
        assertTrue(main.shownFragment<Fragment>() is FragmentFlussoTotale)
        main.openTab(3).tapRow("Interior lighting") // formulas still open on their own screen
        assertEquals("ACTION_SHOW_FORMULA", shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun dragReordersTheRowsAndTheOrderIsSavedWhenTheListStops() {
        val main = AppDriver.launchMain()
        val recycler = main.openTab(0).requireView().findViewById<RecyclerView>(R.id.recicler_view)
        // Measuring and laying out gives the recycler real children and heights; touches need
        // both.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        val rowHeight = recycler.getChildAt(0).height.toFloat()
        // Every event of the gesture shares one down time, so they read as one gesture.
        val downTime = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) {
            recycler.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 100f, y, 0))
        }
        touch(MotionEvent.ACTION_DOWN, rowHeight / 2)
        settle(ViewConfiguration.getLongPressTimeout() + 100L) // long press picks the row up
        touch(MotionEvent.ACTION_MOVE, rowHeight) // the list takes the gesture from the row
        // Moving to 2.1 row heights carries the picked-up first row past the next two, so it lands
        // third and those two shift up.
        touch(MotionEvent.ACTION_MOVE, rowHeight * 2.1f)
        touch(MotionEvent.ACTION_UP, rowHeight * 2.1f)
        // A second of looper time lets the drop animation end.
        settle(1000)
        main.openTab(1)
        main.openTab(2) // two tabs away, the main tab's list stops
        // Fails if nothing was saved under "main", since `JSONArray` cannot parse null.
        val saved = JSONArray(orderPrefs().getString("main", null))
        assertEquals(listOf("ActivityQuantitaCorpiIlluminanti", "ActivityIlluminazioneInterni"), listOf(saved[0], saved[1]))
        assertEquals(listOf("Number of luminaires", "Interior lighting"), main.openTab(0).rowTitles().take(2))
    }
}
