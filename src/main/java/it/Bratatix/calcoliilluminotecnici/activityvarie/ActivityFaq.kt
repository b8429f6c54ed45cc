/*
 * Shows the FAQ as a list. onCreate picks a translated or default FaqManager according to the
 * current language, sets its link handler, translation address, unlock package and contact, and
 * calls load before passing listaFaq to a ListView built in code. FaqAdapter reuses row views
 * through ViewHolder tags. It turns each answer's HTML into spans and places the entry's clickable
 * spans over them. The options menu drops the FAQ item.
 */
package it.Bratatix.calcoliilluminotecnici.activityvarie

import lib.common.utils.EmailContact
import lib.common.utils.faq.Faq
import lib.common.utils.faq.FaqManager
import lib.common.utils.lang.LanguageManager
import lib.common.app.DefaultFaqManager
import lib.common.app.TranslatedFaqManager
import lib.common.app.FaqLinkHandler
import lib.common.app.activities.BaseActivity

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.TypefaceSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import app.util.htmlToSpanned
import it.Bratatix.calcoliilluminotecnici.Lingue
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class ActivityFaq : BaseActivity() {

    /**
     * Assigned once in onCreate, before the adapter reads its list.
     */
    lateinit var faqManager: FaqManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarTitle(R.string.faq)

        faqManager = (if (LanguageManager(this, Lingue.languages).getCurrentLanguage().isFullyTranslated) TranslatedFaqManager() else DefaultFaqManager())
            .also { manager ->
                manager.linkHandler = FaqLinkHandler(this)
                manager.translationUrl = "https://www.apps.example/android_apps/lighting_calculations/translate/"
                // the store flavour of the build is compared with the Huawei one
                manager.unlockPackage = if ("huawei" == "huawei")
                    getString(R.string.pkg_lck_h)
                else
                    getString(R.string.pkg_lck)
                manager.contact = EmailContact(this, "support@apps.example", R.string.contatta) .apply {
                    // The contact carries the app name resource and the pro status as read at this
                    // moment.
                    addAppInfo(com.huawei.hms.pay.R.string.app_name, isPro())
                }
                manager.load()
            }

        setContentView(ListView(this).also {
            it.adapter = FaqAdapter(this, faqManager.listaFaq)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Removes the FAQ entry from the menu built by the superclass. Returning true keeps the
        // menu shown.
        menu.removeItem(R.id.faq)
        return true
    }

    class FaqAdapter(ctx: Context, listaFaq: List<Faq>) :
        ArrayAdapter<Faq>(ctx, R.layout.faq, listaFaq) {

        private val inflater: LayoutInflater = LayoutInflater.from(ctx)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ViewHolder

            // New rows are inflated and their two TextViews are cached in a ViewHolder stored as
            // the tag. Recycled rows read the holder back from the tag instead of looking the
            // views up again.
            if (convertView == null) {
                view = inflater.inflate(R.layout.faq, parent, false)

                holder = ViewHolder()
                with(holder) {
                    questionView = view.findViewById(R.id.domandaTextView)
                    answerView = view.findViewById(R.id.rispostaTextView)
                }

                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }

            val faq = getItem(position)

            holder.questionView?.text = faq?.question
            // The HTML is copied into a mutable builder so that spans can be added below. A null
            // item leaves the answer null.
            val answer: SpannableStringBuilder? = if (faq == null) null else
                SpannableStringBuilder(htmlToSpanned(faq.answer))

            faq?.let {
                // dai modelli di span creo i nuovi ripristinandone tutti i
                // parametri ma aggiungendo il comportamento specificato.

                fun <T> convert(spanClass: Class<T>) {
                    // answer is not null here, because it is built whenever faq is not null.
                    val spans = answer!!.getSpans(0, answer.length, spanClass)
                    spans.forEachIndexed { i, span ->
                        val start = answer.getSpanStart(span)
                        val end = answer.getSpanEnd(span)
                        val flags = answer.getSpanFlags(span)

                        // Clickable span i is placed over the i-th span of this class with the
                        // same range and flags, but only when the counts match exactly. Example:
                        // two underline spans and two clickable spans pair up by position. The
                        // original spans stay in place.
                        if (faq.clickableSpans.size == spans.size)
                            answer.setSpan(faq.clickableSpans[i], start, end, flags)
                    }
                }

                convert(UnderlineSpan::class.java)
                convert(TypefaceSpan::class.java)
                convert(BackgroundColorSpan::class.java)
            }

            holder.answerView?.text = answer
            // LinkMovementMethod lets taps reach the clickable spans in the answer.
            holder.answerView?.movementMethod = LinkMovementMethod.getInstance()

            return view
        }

        companion object
    }

    /**
     * Caches the two TextViews of a row. Both stay null until getView assigns them.
     */
    class ViewHolder {
        var questionView: TextView? = null
        var answerView: TextView? = null
    }
}
