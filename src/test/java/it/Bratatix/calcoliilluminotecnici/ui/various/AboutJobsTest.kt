/*
 * Robolectric tests of the About screen opened from the drawer, checked through what each tap
 * starts, pops up or shows. The first test walks the About page's buttons, social links, privacy
 * link and hidden logo gesture, then the Credits and Translations tabs. The second makes starts
 * with no handler throw, so each link must fall back to a toast. The top-level `tab` helper
 * selects a tab, idles the looper and finds the page fragment among the child fragment managers,
 * so it needs an activity that is already set up.
 */
package it.Bratatix.calcoliilluminotecnici.ui.various

import android.content.Intent
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import it.Bratatix.androidutilsx.ui.TopAboutView
import it.Bratatix.calcoliilluminotecnici.AppDriver
import it.Bratatix.calcoliilluminotecnici.AppDriver.tap
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityAbout
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityEsportaListaCalcoli
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityFaq
import it.Bratatix.translatortoolx.activity.ActivityTranslatorMain
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.openFromDrawer
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.latestDialog
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.toastText
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.text.Spanned

/** The drawer's About: the shown tab's fragment after tapping tab [index]. */
inline fun <reified F : Fragment> ActivityAbout.tab(index: Int): F {
    // `!!` fails when index is past the last tab; selecting the tab is what makes the pager swap
    // pages.
    findViewById<TabLayout>(R.id.tab_layout).getTabAt(index)!!.select()
    // The pager attaches the page only once the looper runs, so searching before idling would find
    // nothing.
    AppDriver.idle()
    // Pages live in the child fragment managers of the activity's fragments; `single()` throws if
    // no page of type F is attached, or more than one.
    return supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<F>().single()
}

@RunWith(RobolectricTestRunner::class)
class AboutJobsTest {

    /**
     * `nextStartedActivity` removes the intent it returns, so each call consumes one start, and
     * after a tap that started nothing `.dataString` on the result fails.
     */
    private fun ActivityAbout.next(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun aboutButtonsLinksAndTabs() {
        val about = openFromDrawer(R.id.about, ActivityAbout::class.java)
        val tabs = about.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("About", "Credits", "Translations"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })
        val page = about.tab<FragmentAbout>(0)
        // The update-check row is hidden in this build.
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.check_update_tablerow).visibility)

        page.tap(R.id.votaButton)
        assertEquals("https://appgallery.huawei.com/", about.next().dataString)
        page.tap(R.id.changelogButton)
        // The changelog tap shows a dialog instead of starting an activity, checked by its title
        // text.
        assertEquals(about.getString(R.string.changelog), latestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        page.tap(R.id.traduciButton)
        assertEquals(ActivityTranslatorMain::class.java.name, about.next().component!!.className)
        page.tap(R.id.contattaButton)
        // The contact dialog's positive button leads to the FAQ screen, which `AppDriver.start` is
        // then given as the expected class.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        AppDriver.start(about, ActivityFaq::class.java)
        page.tap(R.id.contattaButton)
        // The neutral button starts a chooser whose `EXTRA_INTENT` carries the actual mail intent.
        latestDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        AppDriver.idle()
        val mail = about.next().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The subject carries the app name and version URL-encoded, with an empty body.
        assertEquals("mailto:contact@developer.example?subject=Lighting%20Calculations%20FREE%20(v1.0%20Android)&body=", mail.dataString)

        page.tap(R.id.facebookImageView)
        assertEquals("https://www.facebook.com/ExampleDev", about.next().dataString)
        page.tap(R.id.youtubeImageView)
        assertEquals("https://youtu.be/ExampleVideo", about.next().dataString)
        val privacy = page.requireView().findViewById<TextView>(R.id.privacyPolicyTextView).text as Spanned
        // The privacy text must hold exactly one link span.
        assertEquals("https://www.developer.example/privacy-policy/", privacy.getSpans(0, privacy.length, URLSpan::class.java).single().url)

        assertEquals("Lighting Calculations", page.requireView().findViewById<TopAboutView>(R.id.top_about_view).appName)
        val logo = page.requireView().findViewById<TopAboutView>(R.id.top_about_view).getChildAt(0)
        // Six taps on the logo start nothing; the seventh opens the calculation export screen.
        repeat(6) { logo.performClick() }
        assertNull(shadowOf(about).peekNextStartedActivity())
        logo.performClick()
        AppDriver.start(about, ActivityEsportaListaCalcoli::class.java)

        val credits = about.tab<FragmentCrediti>(1)
        // The Credits page's root has the credits text view as its first child.
        assertEquals(about.getString(R.string.crediti_testo), ((credits.requireView() as ViewGroup).getChildAt(0) as TextView).text.toString())
        val translations = about.tab<FragmentTraduzioni>(2).requireView().findViewById<TableLayout>(R.id.layout_traduzioni)
        val first = translations.getChildAt(0) as ViewGroup
        assertEquals("Arabic", first.findViewById<TextView>(R.id.linguaTextView).text)
        // Translator names are compared exactly as shown, double space included.
        assertEquals("Karim Haddad, Nabil  Saleh, samirdev, Omar Benali, Hassan Mansour", first.findViewById<TextView>(R.id.traduttoreTextView).text)
    }

    @Test
    fun withoutAStoreBrowserOrMailAppEachLinkSaysSo() {
        val about = openFromDrawer(R.id.about, ActivityAbout::class.java)
        val page = about.tab<FragmentAbout>(0)
        // With activity checks on, a start that no installed activity resolves throws, which
        // drives the app's not-found toasts.
        shadowOf(about.application).checkActivities(true)
        page.tap(R.id.votaButton)
        assertEquals("Market not found!", toastText())
        page.tap(R.id.twitterImageView)
        assertEquals("Browser not found", toastText())
        page.tap(R.id.contattaButton)
        latestDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        AppDriver.idle()
        assertEquals("E-mail app not found!", toastText())
    }
}
