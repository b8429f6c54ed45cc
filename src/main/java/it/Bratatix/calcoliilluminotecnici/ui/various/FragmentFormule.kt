/*
 * Shows a formula page in a WebView. onViewCreated picks the asset and starts FormuleHtmlTask on
 * the thread pool, and the task loads the page into the view after filling its placeholders. The
 * view is kept in a field so that onDestroyView can destroy it.
 */
package it.Bratatix.calcoliilluminotecnici.ui.various

import android.app.Activity
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import app.market.HtmlLoaderTask

import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * The formula page of an element: the html asset named by its label, in a WebView. Without PRO
 * the page is versione_free.html, whatever the element.
 */
class FragmentFormule : GeneralFragmentCalcolo() {

    /**
     * Set in onCreateView, then destroyed and cleared in onDestroyView, so it never outlives the
     * view.
     */
    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must run before any WebView is created, so that printing and screenshots draw the whole
        // page and not only its visible part.
        WebView.enableSlowWholeDocumentDraw()
        // The WebView is the whole view, and onViewCreated casts it back.
        return WebView(requireContext()).also { webView = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The element's label is used as the asset name only when isPurchased is true.
        val fileName = if (isPurchased) element.label else "versione_free.html"
        // The ?: covers a null label, so a purchased element with no label also gets
        // versione_free.html. THREAD_POOL_EXECUTOR runs the task in parallel rather than queuing
        // it behind other AsyncTasks on the serial executor.
        FormuleHtmlTask(requireActivity(), fileName ?: "versione_free.html", view as WebView)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // This is the formula page already.
        menu.findItem(R.id.formula)?.isVisible = false
    }

    override fun onDestroyView() {
        // destroy frees the WebView's resources, and clearing the field keeps later calls away
        // from a destroyed view.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    /**
     * Each placeholder "$_name$" in a page becomes the app's string "name" in the user's language;
     * a placeholder with no such string stays as it is.
     */
    class FormuleHtmlTask(activity: Activity, fileName: String, webView: WebView) :
        HtmlLoaderTask(activity, fileName, webView) {
        /**
         * Taken from the activity when the task is built, so transform needs nothing more from the
         * Activity.
         */
        private val resources = activity.resources
        private val packageName = activity.packageName

        /**
         * \w+ matches letters, digits and underscores, so "$_lux$" looks up the string resource
         * named lux.
         */
        override fun transform(html: String): String =
            Regex("[$]_(\\w+)[$]").replace(html) { match ->
                val id = resources.getIdentifier(match.groupValues[1], "string", packageName)
                // getIdentifier returns 0 when there is no string by that name.
                if (id != 0) getString(id) else match.value
            }
    }
}
