/*
 * Captures the activity's screen, scrolling a long view to its end so the whole content is
 * included, then saves it as a PNG in the cache directory and offers it through a share chooser.
 * onPreExecute, on the UI thread, shows a cancelable progress dialog and starts the capture,
 * either as one shot or as an AutoScrollRunnable loop. The capture callback stores the bitmap and
 * clears waiting. doInBackground polls waiting, then writes the file, and onPostExecute shares it
 * or shows an error toast. The activity and root view are held through weak references.
 */
package app.dialogs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.ScrollView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.runnables.DelayedStartRunnable
import app.ui.ColoredProgressDialog
import app.ui.ColoredToast
import app.util.UriUtils
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference

class ScreenshotTask(activity: Activity, val fileName: String, val emailSubject: String, rootView: ViewGroup?) :
    AsyncTask<Void?, Void?, File?>() {
    val activityRef: WeakReference<Activity>
    val groupRef: WeakReference<ViewGroup?>
    var progressDialog: ColoredProgressDialog? = null
    /**
     * bitmap and waiting are written by the capture callback on the UI thread and read by
     * doInBackground, hence volatile.
     */
    @Volatile var bitmap: Bitmap? = null
    var capture: ScreenshotCapture? = null
    @Volatile var waiting: Boolean = false


    init {
        this.activityRef = WeakReference<Activity>(activity)
        this.groupRef = WeakReference<ViewGroup?>(rootView)
    }

    override fun doInBackground(vararg params: Void?): File? {
        var file: File? = null

        if (!isCancelled()) {
            // Polls every 50 ms until the callback fires or the task is cancelled; an interrupted
            // sleep just loops again.
            while (waiting) {
                if (isCancelled) {
                    break
                }
                try {
                    Thread.sleep(50)
                } catch (e: InterruptedException) {
                }
            }
            // A null bitmap from a failed or empty capture leaves file null, so onPostExecute
            // shows the error toast.
            if (!isCancelled && bitmap != null) {
                val activity: Activity? = activityRef.get()
                val cacheDir: File? = if (activity == null) null else activity.getCacheDir()
                if (cacheDir != null) {
                    file = File(cacheDir, fileName)
                    FileOutputStream(file).use { fos ->
                        val localBitmap = bitmap
                        if (localBitmap != null) {
                            localBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        }
                        fos.flush()
                    }
                    file.setReadable(true, false)
                }
            }
        }
        return file
    }

    /**
     * Dismissing a dialog whose window is already gone can throw IllegalArgumentException, which
     * is ignored here and in onPostExecute.
     */
    override fun onCancelled() {
        super.onCancelled()
        if (this.progressDialog != null) try {
            if (this.progressDialog!!.isShowing()) this.progressDialog!!.dismiss()
        } catch (e: IllegalArgumentException) {
        }
    }

    override fun onPostExecute(file: File?) {
        super.onPostExecute(file)
        if (this.progressDialog != null) try {
            if (this.progressDialog!!.isShowing()) this.progressDialog!!.dismiss()
        } catch (e: IllegalArgumentException) {
        }
        if (!isCancelled()) {
            val activity: Activity? = activityRef.get()
            // Nothing is shown if the activity is gone or finishing.
            if (activity != null && !activity.isFinishing()) {
                if (file != null) {
                    val shareIntent: Intent = Intent("android.intent.action.SEND")
                    shareIntent.setType("image/png")
                    // The file goes out as a URI from UriUtils, with read and write grants added
                    // below so the receiving app can open it.
                    shareIntent.putExtra("android.intent.extra.STREAM", UriUtils.getUriForFile(activity, file))
                    shareIntent.putExtra("android.intent.extra.SUBJECT", this.emailSubject)
                    shareIntent.putExtra("android.intent.extra.TEXT", "")
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    activity.startActivity(
                        Intent.createChooser(
                            shareIntent,
                            activity.getString(R.string.s_android_utils_share_screenshot)
                        )
                    )
                } else ColoredToast.makeColoredToast(
                    activity,
                    activity.getString(R.string.s_android_utils_impossibile_condividere_screenshot),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onPreExecute() {
        var view: View?
        var scrolled: Boolean
        val activity: Activity? = activityRef.get()
        if (activity != null && !activity.isFinishing()) {
            this.progressDialog = ColoredProgressDialog.createCancelable(
                activity, null, activity.getString(R.string.s_android_utils_cattura_screenshot),
                true, true, DialogCancelListener(this)
            )
            val localCapture: ScreenshotCapture = ScreenshotCapture(activity, object : Function1<Bitmap?, Unit> {
                override fun invoke(bitmap: Bitmap?) {
                    this@ScreenshotTask.bitmap = bitmap
                    this@ScreenshotTask.waiting = false
                }
            })
            this.capture = localCapture
            // Set before any capture starts, because the one-shot path below calls the callback
            // synchronously and its false would otherwise be overwritten.
            this.waiting = true
            val group: ViewGroup? = this.groupRef.get()
            localCapture.bitmaps.clear()
            localCapture.capturing = (true)
            localCapture.lastScrollY = (-1)

            try {
                val imm = localCapture.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val currentFocus = localCapture.activity.currentFocus
                if (currentFocus != null) {
                    imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                    // Pauses the UI thread briefly after hiding the keyboard, before the view
                    // sizes are read.
                    Thread.sleep(100)
                }
            } catch (e: Exception) {
            }

            // The root passed to the task takes precedence over the window's root.
            view = localCapture.findScrollable(group ?: localCapture.rootView)
            // A missing or zero-height view is captured as a single screen, since
            // AutoScrollRunnable divides by this height.
            if (view != null && view.height != 0) {
                if (view is ScrollView) {
                    val childHeight = view.getChildAt(0).height
                    val scrollPadding = view.paddingTop + childHeight + view.paddingBottom
                    // Overflowing content: a view 1200 tall with padding 16 and 16 around a
                    // 1500-tall child needs 1532, so it scrolls.
                    scrolled = view.height < scrollPadding
                } else if (view is AbsListView) {
                    val adapter = view.adapter
                    // Scrolls unless the first and last adapter items are both visible; with 20
                    // items and 0 to 7 showing, it does.
                    scrolled = adapter != null && !(view.firstVisiblePosition == 0 && view.lastVisiblePosition == view.adapter.count - 1)
                } else if (view is RecyclerView) {
                    val lm = view.layoutManager as? LinearLayoutManager
                    if (lm != null) {
                        val adapter = view.adapter
                        if (adapter != null) {
                            val count = adapter.itemCount
                            scrolled =
                                !(lm.findFirstCompletelyVisibleItemPosition() == 0 && lm.findLastCompletelyVisibleItemPosition() == count - 1)
                        } else {
                            scrolled = false
                        }
                    } else {
                        scrolled = false
                    }
                } else if (view is WebView) {
                    // A WebView always takes the scrolling path; its end is found when scrollY
                    // stops changing.
                    scrolled = true
                } else if (view is NestedScrollView) {
                    val childHeight = view.getChildAt(0).height
                    val scrollPadding = view.paddingTop + childHeight + view.paddingBottom
                    scrolled = view.height < scrollPadding
                } else {
                    scrolled = false
                }
            } else {
                scrolled = false
            }
            if (scrolled) {
                if (view == null) {
                    localCapture.callback.onCaptured(null)
                    return
                }
                // Each type is brought back to its top before the drag, so the first band holds
                // the start of the content.
                if (view is ScrollView) {
                    view.fullScroll(View.FOCUS_DOWN)
                    view.scrollTo(0, 0)
                } else if (view is AbsListView) {
                    view.post(DelayedStartRunnable(view))
                } else if (view is RecyclerView) {
                    val lm = view.layoutManager as? LinearLayoutManager
                    lm?.scrollToPositionWithOffset(0, 0)
                } else if (view is WebView || view is NestedScrollView) {
                    view.scrollTo(0, 0)
                }
                val downTime = SystemClock.uptimeMillis()
                val now = SystemClock.uptimeMillis()
                // Synthetic press at the view centre; AutoScrollRunnable later moves and
                // re-dispatches this same event object.
                val event = MotionEvent.obtain(downTime, now, MotionEvent.ACTION_DOWN, view.width.toFloat()/2, view.height.toFloat()/2, 0)
                view.dispatchTouchEvent(event)
                val touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop
                event.setAction(MotionEvent.ACTION_MOVE)
                // Moving by the touch slop makes the view treat the gesture as a drag, so later
                // steps scroll it from their first pixel; startY is taken after this move.
                event.setLocation(event.x, event.y - touchSlop)
                view.dispatchTouchEvent(event)

                val posy = event.y.toInt()

                // Drags in 10 px steps every 16 ms.
                val runnable = AutoScrollRunnable(localCapture,view,posy,event,10,16)
                view.postDelayed(runnable,16)
            } else {
                // No scrolling needed: one capture of the root is delivered at once, so
                // doInBackground finds waiting already false.
                val bitmap: Bitmap? = localCapture.captureRootView()
                localCapture.callback.onCaptured(bitmap)
            }
        }
    }
}
