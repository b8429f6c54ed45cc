/*
 * Reads an HTML file from the app's assets folder on a background thread, passes it through the
 * subclass's transform, and loads the result into a WebView. onPreExecute creates a non-cancelable
 * progress dialog, doInBackground builds the page string, and onPostExecute closes the dialog and
 * hands the string to the WebView. For right-to-left locales the page direction is flipped before
 * loading. The activity and WebView are held only through weak references, so each step checks
 * that they still exist.
 */
package app.market

import android.app.Activity
import android.os.AsyncTask
import android.webkit.WebView
import app.ui.ColoredProgressDialog
import app.util.isRtl
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Carica una pagina HTML dagli asset nella WebView.
 */
abstract class HtmlLoaderTask(activity: Activity, private val fileName: String, webView: WebView) :
  AsyncTask<Void?, Void?, String?>() {
  /**
   * Held weakly so a running task does not keep a finished activity alive; every read may return
   * null.
   */
  private val activityRef: WeakReference<Activity> =
    WeakReference(activity)
  private val webViewRef: WeakReference<WebView> =
    WeakReference(webView)
  private var progressDialog: ColoredProgressDialog? = null
  private val subfolder = "formulario/"

  /**
   * Throws if the activity has already been collected, because of the !! on the weak reference.
   */
  fun getString(i: Int): String {
    return activityRef.get()!!.getString(i)
  }

  /**
   * Returns null when the activity is gone or finishing, or when opening or reading the asset
   * throws IOException; onPostExecute then loads nothing.
   */
  override fun doInBackground(vararg params: Void?): String? {
    var s: String? = null
    try {
      val activity = activityRef.get()
      if (activity != null && !activity.isFinishing) {
        val stream = activity.assets.open(subfolder + fileName)
        val bytes = ByteArray(stream.available())
        stream.read(bytes)
        stream.close()
        s = transform(String(bytes))
        // Only the exact text dir="ltr" is replaced, so markup written with other spacing or
        // quoting stays left-to-right.
        if (activityRef.get() != null && isRtl(activityRef.get()!!)) {
          s = s.replace("dir=\"ltr\"", "dir=\"rtl\"")
        }
      }
    } catch (e: IOException) {
      e.printStackTrace()
    }

    return s
  }

  override fun onPostExecute(s: String?) {
    try {
      // An IllegalArgumentException from dismissing is swallowed, and the field is cleared in
      // finally in every case.
      if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
    } catch (e: IllegalArgumentException) {
      // eccezione ignorata
    } finally {
      progressDialog = null
    }
    // The page is loaded only if there is HTML and the activity is still present and not
    // finishing.
    if (s != null && activityRef.get() != null && !activityRef.get()!!.isFinishing) {
      try {
        if (webViewRef.get() != null) {
          webViewRef.get()!!.loadDataWithBaseURL(
            "file:///android_asset/$subfolder", s, "text/html", "UTF-8", null
          )
        }
      } catch (e: Exception) {
        // eccezione ignorata
      }
    }
  }

  /**
   * Trasforma l'html preso dall'asset in un html pronto per la WebView
   *
   * @param html contenuto html da modificare
   *
   * @return html modificato
   */
  abstract fun transform(html: String): String

  /**
   * Runs on the main thread before doInBackground; setCancelable(false) stops the back key from
   * closing the dialog.
   */
  override fun onPreExecute() {
    progressDialog = ColoredProgressDialog.create(activityRef.get(), null, null)
    progressDialog!!.setCancelable(false)
  }
}
