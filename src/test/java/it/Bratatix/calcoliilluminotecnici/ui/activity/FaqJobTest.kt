/*
 * Checks the FAQ screen opened from the drawer. rows turns every adapter position into a question
 * and answer pair of TextViews. The test then checks the first question, the link and the mail
 * span in the last answer, and what clicking the mail span starts. Finally it saves another
 * language and reopens the screen to check the translated questions.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.content.Intent
import android.preference.PreferenceManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import it.Bratatix.calcoliilluminotecnici.ui.activity.SettingsScreens.openFromDrawer
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FaqJobTest {

    private fun ActivityFaq.rows(): List<Pair<TextView, TextView>> {
        // The content root's first child is expected to be the ListView, and the cast fails the
        // test otherwise.
        val list = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        return (0 until list.adapter.count).map {
            // getView with a null convertView inflates a fresh row for each position, so rows that
            // are not laid out on screen are read too.
            val row = list.adapter.getView(it, null, list)
            row.findViewById<TextView>(R.id.domandaTextView) to row.findViewById<TextView>(R.id.rispostaTextView)
        }
    }

    @Test
    fun questionsOfTheLanguageWithClickableLinksAndTheEmail() {
        val faq = openFromDrawer(R.id.faq, ActivityFaq::class.java)
        val rows = faq.rows()
        assertEquals("How can I make the purchase?", rows.first().first.text)
        val answer = rows.last().second.text as Spanned
        assertEquals(
            "https://www.appmaker.example/android_apps/lighting_calculations/translate/",
            answer.getSpans(0, answer.length, URLSpan::class.java).single().url
        )
        // The mail span is the one ClickableSpan that is not a URLSpan, and single fails if there
        // are none or more than one.
        val mail = answer.getSpans(0, answer.length, ClickableSpan::class.java).single { it !is URLSpan }
        assertEquals("support@appmaker.example", answer.subSequence(answer.getSpanStart(mail), answer.getSpanEnd(mail)).toString())
        mail.onClick(rows.last().second)
        // Clicking the span starts a chooser that wraps a SENDTO intent, whose mailto subject
        // names the app, its edition and its version in URL encoding.
        val email = shadowOf(faq).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto:support@appmaker.example?subject=Lighting%20Calculations%20FREE%20(v1.0%20Android)&body=", email.dataString)

        // commit writes synchronously, so the FAQ screen opened next already reads the Italian
        // preference.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("language", "it").commit()
        val italian = openFromDrawer(R.id.faq, ActivityFaq::class.java).rows()
        assertEquals("Come posso effettuare l'acquisto?", italian.first().first.text)
    }
}
