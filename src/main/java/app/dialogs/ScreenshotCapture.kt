/*
 * Holds the state shared by one long-screenshot run: the window's root view, the bands collected
 * so far, the capturing flag and the last seen scroll offset. It also provides helpers that draw
 * the root into a bitmap, cut horizontal bands from it and join them. It locates the first
 * scrollable view in a hierarchy, looking inside the current ViewPager2 page. The result, or null,
 * goes out through callback, which forwards to the listener given at construction.
 */
package app.dialogs

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class ScreenshotCapture(
    val activity: Activity,
    listener: (Bitmap?) -> Unit
) {
    interface BitmapCallback {
        fun onCaptured(bitmap: Bitmap?)
    }

    var capturing: Boolean = false
    val callback: BitmapCallback = object : BitmapCallback {
        override fun onCaptured(bitmap: Bitmap?) {
            listener(bitmap)
        }
    }
    val rootView: ViewGroup? =
        activity.window.decorView.rootView as? ViewGroup
    val bitmaps: MutableList<Bitmap?> = mutableListOf()
    /**
     * -1 is below any real scrollY, so the first comparison in AutoScrollRunnable always sees
     * movement.
     */
    var lastScrollY: Int = -1

    /**
     * Stacks the bands top to bottom onto one bitmap as wide as the root; with no root, zero width
     * or no band height it reports null instead.
     */
    fun stitchBitmaps() {
        // Calcola le dimensioni totali
        val totalHeight: Int = bitmaps.sumBy { it?.height ?: 0 }
        if (rootView == null || rootView.width == 0 || totalHeight == 0) {
            callback.onCaptured(null)
        } else {
            val resultBitmap: Bitmap = Bitmap.createBitmap(
                rootView.width,
                totalHeight,
                Bitmap.Config.RGB_565
            )
            val canvas: Canvas = Canvas(resultBitmap)
            canvas.drawColor(android.graphics.Color.WHITE)

            // Disegna ogni bitmap sotto la precedente e libera la lista
            bitmaps.forEachIndexed({ i: Int, bmp: Bitmap? ->
                if (bmp != null) {
                    canvas.drawBitmap(bmp, 0f, 0f, null)
                    canvas.translate(0f, bmp.height.toFloat())
                }

                // Entries are nulled but kept, so the list keeps its length while the bands become
                // unreferenced; ScreenshotTask clears the list before a run.
                bitmaps[i] = null
            })
            callback.onCaptured(resultBitmap)
        }
    }

    fun captureRootView(): Bitmap? {
        val vg: ViewGroup? = this.rootView
        var visibleBitmap: Bitmap? = null
        if (vg == null || vg.width == 0 || vg.height == 0) {
            visibleBitmap = null
        } else {
            visibleBitmap = Bitmap.createBitmap(vg.width, vg.height, Bitmap.Config.RGB_565)
            val canvas: Canvas = Canvas()
            canvas.setBitmap(visibleBitmap)
            vg.draw(canvas)
        }
        return visibleBitmap
    }

    /**
     * Returns a full-width band, or null unless the band lies wholly inside the bitmap; top 850
     * and height 550 fit a 1400-tall bitmap exactly.
     */
    fun cropBitmap(bitmap: Bitmap?, top: Int, height: Int): Bitmap? {
        var cropped: Bitmap? = null
        if (bitmap != null
            && height > 0
            && top < bitmap.height
            && top >= 0
            && top + height <= bitmap.height
        ) {
            cropped = Bitmap.createBitmap(bitmap, 0, top, bitmap.width, height)
        }
        return cropped
    }

    fun findScrollable(root: ViewGroup?): View? {
        val vg: ViewGroup = root ?: return null
        // The pager's own RecyclerView holds its pages, so the page at the current item is
        // searched instead, and that result is returned even when null.
        if (vg is ViewPager2) {
            val child: View? = vg.getChildAt(0)
            if (child is RecyclerView) {

                // Prendi il RecyclerView interno
                val layoutManager: RecyclerView.LayoutManager? = child.layoutManager
                val currentView: View? = if (layoutManager == null) {
                    null
                } else {
                    layoutManager.findViewByPosition(vg.getCurrentItem())
                }
                if (currentView is ViewGroup) {
                    return findScrollable(currentView)
                }
            }
        }
        // Depth first, testing each child before descending into it, so the first scrollable in
        // child order wins.
        if (isScrollable(vg)) {
            return vg
        }
        val count: Int = vg.childCount
        for (i: Int in 0 until count) {
            val child: View = vg.getChildAt(i)
            if (isScrollable(child)) {
                return child
            }
            if (child is ViewGroup) {
                val nested: View? = findScrollable(child)
                if (nested != null) {
                    return nested
                }
            }
        }
        return null
    }

    fun isScrollable(view: View): Boolean {
        var result: Boolean = false
        // The RecyclerView directly inside a ViewPager2 is excluded so the search reaches the page
        // content.
        val isScrollContainer = view is ScrollView || view is AbsListView || (view is RecyclerView && view.parent !is ViewPager2) || view is WebView || view is NestedScrollView
        if (isScrollContainer) {
            result = true
        }
        return result
    }
}
