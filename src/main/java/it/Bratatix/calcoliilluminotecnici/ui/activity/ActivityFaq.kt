/*
 * Shows the FAQ as a ListView of question and answer rows. onCreate builds the entries with
 * HelpItemsBuilder, giving it a rating callback, a translation page, the pro package name for the
 * flavor and a feedback emailer. It then passes faqManager.children to FaqAdapter. The adapter
 * renders each answer from HTML and lays the item's clickable spans over its underlined, typeface
 * and background-coloured ranges. The FAQ entry is removed from the options menu.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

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

import app.language.EntriesHelper
import app.listeners2.AppRatingCallback
import app.purchase.HelpItemsBuilder
import app.util.FeedbackEmailer
import app.util.htmlToSpanned

import app.calcoli.ui.BaseActivity

import it.Bratatix.calcoliilluminotecnici.utils.Lingue
import it.ettoregallina.calcoliilluminotecnici.huawei.BuildConfig
import it.ettoregallina.calcoliilluminotecnici.huawei.R

import model.FaqItem
import model.BaseEntry

class ActivityFaq : BaseActivity() {

    /**
     * Set in onCreate before the adapter reads its children.
     */
    private lateinit var faqManager: BaseEntry

    /**
     * Stored on each row view through its tag, so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        var questionView: TextView? = null
        var answerView: TextView? = null
    }

    class FaqAdapter(
            context: Context,
            data: List<FaqItem>
    ) : ArrayAdapter<FaqItem>(context, R.layout.faq, data) {
        companion object {
            /**
             * The same layout that is passed to ArrayAdapter; getView inflates it itself, so the
             * superclass's default row building is never used.
             */
            private const val LAYOUT_RES = R.layout.faq
        }

        private val inflater = LayoutInflater.from(context)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val viewHolder: ViewHolder

            if (convertView == null) {
                // attachToRoot is false because ListView adds the row itself, while parent is
                // still passed so that the row's layout params are read.
                view = inflater.inflate(LAYOUT_RES, parent, false)
                viewHolder = ViewHolder()

                viewHolder.questionView = view.findViewById(R.id.domandaTextView)
                viewHolder.answerView = view.findViewById(R.id.rispostaTextView)

                view.tag = viewHolder
            } else {
                view = convertView
                // Every row this adapter creates carries a ViewHolder tag, so this cast holds for
                // recycled rows.
                viewHolder = view.tag as ViewHolder
            }

            // Stays null when there is no item at this position, which clears the answer left over
            // in a recycled row.
            var spannableStringBuilder: SpannableStringBuilder? = null

            val question = getItem(position)?.question

            viewHolder.questionView?.text = question

            getItem(position)?.let { faqItem ->
                spannableStringBuilder = SpannableStringBuilder(htmlToSpanned(faqItem.answer))

                // Spans are paired by index, with clickableSpans[i] laid over the range of the
                // i-th underline span, and only when the two counts are equal. For example, 2
                // underlines and 2 clickable spans get one each, while 3 underlines and 2
                // clickable spans get none.
                val spans = spannableStringBuilder!!
                        .getSpans(
                                0, spannableStringBuilder!!.length,
                                UnderlineSpan::class.java
                        )

                val clickableSpans = faqItem.clickableSpans

                for (i in spans.indices) {
                    val span = spans[i]
                    val start = spannableStringBuilder!!.getSpanStart(span)
                    val end = spannableStringBuilder!!.getSpanEnd(span)
                    val flags = spannableStringBuilder!!.getSpanFlags(span)

                    if (clickableSpans.size == spans.size) {
                        spannableStringBuilder!!.setSpan(
                                clickableSpans[i], start, end, flags
                        )
                    }
                }

                // The same pairing is repeated for TypefaceSpan ranges. Setting a span object that
                // is already attached moves it, so when more than one of these counts match, the
                // last matching loop decides where each clickable span ends up.
                val typefaceSpans = spannableStringBuilder!!
                        .getSpans(0,
                                spannableStringBuilder!!.length,
                                TypefaceSpan::class.java
                        )
                for (i in typefaceSpans.indices) {
                    val span = typefaceSpans[i]
                    val start = spannableStringBuilder!!.getSpanStart(span)
                    val end = spannableStringBuilder!!.getSpanEnd(span)
                    val flags = spannableStringBuilder!!.getSpanFlags(span)

                    if (clickableSpans.size == typefaceSpans.size) {
                        spannableStringBuilder!!.setSpan(
                                clickableSpans[i], start, end, flags
                        )
                    }
                }

                // The third pairing, for background-coloured ranges.
                val backgroundSpans = spannableStringBuilder!!
                        .getSpans(0,
                                spannableStringBuilder!!.length,
                                BackgroundColorSpan::class.java
                        )
                for (i in backgroundSpans.indices) {
                    val span = backgroundSpans[i]
                    val start = spannableStringBuilder!!.getSpanStart(span)
                    val end = spannableStringBuilder!!.getSpanEnd(span)
                    val flags = spannableStringBuilder!!.getSpanFlags(span)

                    if (clickableSpans.size == backgroundSpans.size) {
                        spannableStringBuilder!!.setSpan(
                                clickableSpans[i], start, end, flags
                        )
                    }
                }
            }

            viewHolder.answerView?.text = spannableStringBuilder
            // Without LinkMovementMethod the clickable spans would be drawn but would not react to
            // taps.
            viewHolder.answerView?.movementMethod = LinkMovementMethod.getInstance()

            return view
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarTitle(R.string.faq)

        val languages = Lingue.languages
        // Only Italian has FAQ text of its own; every other language gets the English text.
        val havePunctualSupport = EntriesHelper(this, languages).current.code == "it"
        // 1 when the current language has its own FAQ text, otherwise 0. The value is passed to
        // HelpItemsBuilder.
        val mode = if (havePunctualSupport) 1 else 0
        faqManager = HelpItemsBuilder(mode).apply {
            this.storeManager = AppRatingCallback(this@ActivityFaq)
            this.urlTranslate = "https://www.appmaker.example/android_apps/lighting_calculations/translate/"
            // Huawei builds use pkg_lck_h, and every other flavor uses pkg_lck.
            this.packagePro = getString(if (BuildConfig.FLAVOR == "huawei")
                R.string.pkg_lck_h
                else R.string.pkg_lck)
            this.mailSender = FeedbackEmailer(
                    context = this@ActivityFaq,
                    subject = "support@appmaker.example",
                    chooserTitle = getString(R.string.contatta)
            ).apply {
                // The body is built once, when the screen opens, from the app name and the
                // subscription state at that moment.
                buildBody(R.string.app_name, isSubscribed)
            }
            // Called last inside apply, after every field it may need has been assigned.
            this.buildItems()
        }

        // The ListView is created in code and becomes the whole content, so no layout file is
        // involved.
        val listView = ListView(this).apply {
            adapter = FaqAdapter(
                    context = this@ActivityFaq,
                    data = faqManager.children
            )
        }
        setContentView(listView)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        // Removes the FAQ entry that super.onCreateOptionsMenu may have added, so this screen
        // offers no link to itself; returning true keeps the menu shown.
        menu.removeItem(R.id.faq)

        return true
    }

}
