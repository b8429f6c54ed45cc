/*
 * Drives a synthetic finger drag down a scrollable view in steps. Each time the drag reaches a
 * multiple of the view's height, it grabs a band of the screen and adds it to the bands
 * ScreenshotCapture will join. Each run first decides, by view type, whether the content has
 * reached its end. If not, it may capture, then moves the shared MotionEvent upward and reposts
 * itself after delay. At the end it captures what lies below the last scrolled part, stitches, and
 * stops reposting. Clearing capture.capturing makes the next tick stitch whatever has been
 * collected.
 */
package app.dialogs

import android.graphics.Bitmap
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * startY is the touch y where the drag began, and all distances are measured from it because event
 * is the same object moved on every tick. target.height must be nonzero, since both branches
 * divide by it.
 */
class AutoScrollRunnable(
    val capture: ScreenshotCapture,
    val target: View,
    val startY: Int,
    val event: MotionEvent,
    val step: Int,
    val delay: Long
) : Runnable {
    override fun run() {
        // Stopped from outside: join what is already held and do not repost, which ends the loop.
        if (!capture.capturing) {
            capture.stitchBitmaps()
            return
        }
        Log.d("provascroll", "isScrollAtTheEndOfTheView")
        var isEnded: Boolean
        var scrollable: View? = target

        if (scrollable == null) {
            isEnded = true
        } else if (scrollable is NestedScrollView) {
            Log.d("provascroll", "nested")

            isEnded = !scrollable.canScrollVertically(1)


        } else if (scrollable is AbsListView) {
            Log.d("provascroll", "list")

            // Ended only when the last adapter item is visible and its bottom edge lies inside the
            // list; with no adapter the last index is taken as -1.
            isEnded =
                (scrollable.lastVisiblePosition == ((scrollable.getAdapter()
                    ?.getCount() ?: 0) - 1) && ((scrollable.getChildAt(scrollable.getChildCount() - 1)
                    ?.getBottom() ?: 0) <= scrollable.height))

        } else if (scrollable is RecyclerView) {


            Log.d("provascroll", "recicler")

            val recyclerView: RecyclerView = scrollable

            val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
            val linearLayoutManager: LinearLayoutManager? =
                layoutManager as? LinearLayoutManager
            // Positions are read only through a LinearLayoutManager; any other manager, or no
            // adapter, ends the drag at once.
            if (linearLayoutManager == null) {
                isEnded = true
            } else {
                val adapter: RecyclerView.Adapter<*>? = recyclerView.adapter
                val itemCount: Int? = adapter?.itemCount
                if (itemCount == null) {
                    isEnded = true
                } else {
                    isEnded = (linearLayoutManager.findLastCompletelyVisibleItemPosition() == (itemCount - 1))
                }
            }

        } else if (scrollable is ScrollView || scrollable is WebView) {
            Log.d(
                "provascroll",
                "scrollY=${scrollable.getScrollY()}, lastScrollY=${capture.lastScrollY}}"
            )
            // Judged by movement alone: an unchanged scrollY means the last drag had no effect.
            // lastScrollY starts at -1, so the first tick never ends here.
            if (scrollable.getScrollY() != capture.lastScrollY) {
                capture.lastScrollY = scrollable.getScrollY()
                isEnded = false
            } else {
                isEnded = true
            }
        } else {
            isEnded = true
        }
        // === logica principale ===
        val currentY: Int = event.y.toInt()
        val currentTarget: View = target

        if (isEnded) {
            val root: ViewGroup? = capture.rootView

            if (root != null) {
                val scrollDelta: Int = startY - currentY

                // With height 1000 and a drag of 2350, fullScreens is 2 and remainingScroll is
                // 350.
                val fullScreens: Int = scrollDelta / currentTarget.height
                val remainingScroll: Int = scrollDelta - (fullScreens * currentTarget.height)

                val targetLoc: IntArray = intArrayOf(0, 0)
                currentTarget.getLocationInWindow(targetLoc)
                val targetTop: Int = targetLoc.get(1)
                val targetBottom: Int = targetTop + currentTarget.height

                // Ultima porzione scorsa del target più quanto sta sotto di esso
                val visibleStart: Int = targetBottom - remainingScroll
                // Continuing the example with the target spanning window y 200 to 1200 and a root
                // 1400 tall, the band starts at 850 and is 550 tall: the 350 newly revealed pixels
                // plus the 200 below the target.
                val visibleHeight: Int = root.height - targetBottom + remainingScroll

                // Cattura solo se c'è qualcosa visibile
                if (visibleHeight > 0) {
                    val visibleBitmap: Bitmap? = capture.cropBitmap(
                        capture.captureRootView(),
                        visibleStart,
                        visibleHeight
                    )
                    if (visibleBitmap != null) {
                        capture.bitmaps.add(visibleBitmap)
                    }
                }

                // Runs even when no final band was added, so the callback gets a result once the
                // end is reached.
                capture.stitchBitmaps()
            }

        } else {
            if (capture.rootView != null) {
                val scrollFromStart: Int = currentY - startY
                // scrollFromStart is zero on the first tick, so a capture precedes any drag; later
                // ones happen only when the drag lands exactly on a height multiple.
                if ((scrollFromStart % currentTarget.height) == 0) {
                    val screenBitmap: Bitmap? = capture.captureRootView()
                    if (screenBitmap != null) {
                        val bounds: IntArray = intArrayOf(0, 0)
                        currentTarget.getLocationInWindow(bounds)
                        val cropY: Int
                        val cropHeight: Int
                        // The first band runs from the window top to the target bottom, keeping
                        // whatever sits above the target; later bands cover only the target, now
                        // refilled with new content.
                        if (capture.bitmaps.isEmpty()) {
                            cropY = 0
                            cropHeight = bounds.get(1) + currentTarget.height
                        } else {
                            cropY = bounds.get(1)
                            cropHeight = currentTarget.height
                        }
                        val cropped: Bitmap? = capture.cropBitmap(
                            screenBitmap,
                            cropY,
                            cropHeight
                        )
                        if (cropped != null) {
                            capture.bitmaps.add(cropped)
                        }
                    }
                }
            }

            // Each tick drags step px further, or less when that would pass a multiple of the target
            // height, so the drag lands on every multiple exactly. With step 10 and height 1000, a
            // drag of 993 gives deltaY 1003, offset 3 and correction 7, reaching 1000.
            // Moving the point upward drags the content towards its end.
            event.setAction(MotionEvent.ACTION_MOVE)
            val deltaY: Int = startY - event.y.toInt() + step
            val offset: Int = deltaY % currentTarget.height
            val correction: Int = (if (offset in 1 until step) step - offset else step)

            event.setLocation(event.x, event.y - correction)
            currentTarget.dispatchTouchEvent(event)
            // Posted on target, so the loop runs on the UI thread until an end is found or
            // capturing is cleared.
            currentTarget.postDelayed(this, delay)
        }
    }
}
