/*
 * A ViewPager that catches IllegalArgumentException thrown during its touch handling, logs it, and
 * reports the event as not handled instead of letting the app crash.
 */
package it.Bratatix.schedecalcolix

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class FixedViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    return try {
      super.onInterceptTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
      e.printStackTrace()
      false
    }
  }

  /**
   * The accessibility lint check is suppressed because this override adds no click handling of its
   * own.
   */
  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(ev: MotionEvent): Boolean {
    return try {
      super.onTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
      e.printStackTrace()
      false
    }
  }
}
