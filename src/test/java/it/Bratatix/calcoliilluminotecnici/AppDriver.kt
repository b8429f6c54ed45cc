/*
 * Drives the real UI in Robolectric tests. launchMain gets past the splash dialog and returns the
 * main activity, and start builds the activity from the intent another activity started. The
 * extension functions pick a tab, tap a list row, and type into or read a fragment's fields. Every
 * step that can queue work ends with idle, so the screen reflects the action before the next
 * check. Calls follow a user's order: launch, tab, row, then fields.
 */
package it.Bratatix.calcoliilluminotecnici

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityDetail
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityMain
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivitySplash
import it.Bratatix.calcoliilluminotecnici.ui.various.FragmentListaCalcoli
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/** Drives the app as a user does, from its launcher. */
object AppDriver {

    /**
     * Runs every task queued on the paused main looper; without it, clicks and fragment
     * transactions would not take effect before the next check.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The launcher, the store-check dialog's "continue" (this build is installed from no store), the main screen. */
    fun launchMain(): ActivityMain {
        // FileProvider keeps the first test's cache folder; each test has its own.
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        // Idling after the click lets whatever the click queued run before the started activity is
        // looked up.
        idle()
        return start(splash, ActivityMain::class.java)
    }

    /** Builds the activity that [from] started last, as Android would, and checks its class. */
    fun <T : Activity> start(from: Activity, type: Class<T>): T {
        // nextStartedActivity takes the next start intent recorded for that activity and removes
        // it; if there is none, the test fails and names the activity.
        val intent: Intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        check(intent.component?.className == type.name) { "started ${intent.component?.className}, not ${type.name}" }
        // The activity is built from that intent so its extras reach it, then taken through its
        // lifecycle to resumed and visible.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** Taps tab [index] (0 main, 1 conversions, 2 resources, 3 formulas, 4 favourites) and returns its list. */
    fun ActivityMain.openTab(index: Int): FragmentListaCalcoli {
        findViewById<TabLayout>(R.id.tab_layout).getTabAt(index)!!.select()
        idle()
        // The lists live in the child fragment managers of the top fragments, so the one chosen is
        // the list whose TAB_POSITION argument matches and which is resumed.
        return supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<FragmentListaCalcoli>()
            .first { it.requireArguments().getInt("TAB_POSITION") == index && it.isResumed }
    }

    /** Taps the row titled [title] in [list]; returns the row titles when it is not there. */
    fun FragmentListaCalcoli.tapRow(title: String) {
        val recycler = requireView().findViewById<RecyclerView>(R.id.recicler_view)
        val adapter = recycler.adapter!!
        for (position in 0 until adapter.itemCount) {
            // Row views exist only after layout, so each position is scrolled to and the list is
            // measured and laid out at 1080 × 1920 before its holder is read.
            recycler.scrollToPosition(position)
            recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
            val row = recycler.findViewHolderForAdapterPosition(position)!!.itemView
            // Titles are compared after trimming, so spaces around the shown text do not matter.
            if (row.findViewById<TextView>(R.id.nome_textview).text.toString().trim() == title) {
                row.performClick()
                idle()
                return
            }
        }
        // Reaching this line fails the test and names the tab's position.
        error("no row \"$title\" in tab ${requireArguments().getInt("TAB_POSITION")}")
    }

    /** From the launcher to the screen of [title] in tab [tab], opened in ActivityDetail; returns its fragment. */
    inline fun <reified F : Fragment> openScreen(tab: Int, title: String): F {
        val main = launchMain()
        main.openTab(tab).tapRow(title)
        return start(main, ActivityDetail::class.java).shownFragment()
    }

    /** The fragment shown in the detail container. */
    inline fun <reified F : Fragment> FragmentActivity.shownFragment(): F =
        supportFragmentManager.findFragmentById(R.id.detail_fragment_container) as F

    /**
     * Sets the text directly, with no key events and no idle.
     */
    fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    fun Fragment.tap(id: Int) {
        requireView().findViewById<View>(id).performClick()
        idle()
    }

    fun Fragment.textOf(id: Int): String = requireView().findViewById<TextView>(id).text.toString()

    /** The message of the dialog on screen (an error the code shows). */
    fun dialogMessage(): String =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
}
