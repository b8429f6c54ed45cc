/*
 * Shows and hides a results view with loaded animations, tracking in hidden whether it is
 * currently hidden. showWithScroll makes the view's text selectable, plays the show animation and,
 * once it ends, scrolls a ScrollView down so the results fit on screen. Animations are loaded
 * lazily and cached in the fields, so repeated calls reuse them.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public class ResultsAnimator {
  public final View view;
  public Animation showAnimation;
  public Animation hideAnimation;
  public boolean hidden;

  public ResultsAnimator(View view) {
    this.view = view;
  }

  /**
   * Sums getTop up the parent chain until the parent is the root view; e.g. a view at top 40
   * inside a layout at top 100 whose parent is the root gives 140.
   */
  public final int getTopOffset(View v) {
    if(v.getParent() == v.getRootView()) {
      return v.getTop();
    } else {
      return v.getTop() + getTopOffset((View)v.getParent());
    }
  }

  public void showWithScroll(final ScrollView scrollView) {
    enableTextSelection(view);
    // The animation is loaded only on the first call. Later calls reuse the same Animation object;
    // each call makes the view visible again.
    if(showAnimation == null) {
      showAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.mostra_view_risultati);
    }
    view.setVisibility(View.VISIBLE);
    if(scrollView != null) {
      showAnimation.setAnimationListener(new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {}
        public void onAnimationRepeat(Animation animation) {}

        // scrolls down so that the whole results view is visible
        public void onAnimationEnd(Animation animation) {
          Rect r = new Rect();
          scrollView.getWindowVisibleDisplayFrame(r);
          int topOffset = getTopOffset(view);
          // Distance the view's bottom, plus a 70-pixel margin, reaches below the visible frame;
          // e.g. offset 800, height 300, frame bottom 1000 gives y = 170.
          int y = topOffset + view.getHeight() - r.bottom + 70;
          // Scrolls only downward: if the user is already past y, nothing moves.
          if(y > scrollView.getScrollY()) {
            scrollView.smoothScrollTo(0, y);
          }
        }
      });
    } else {
      showAnimation.setAnimationListener(null);
    }
    view.startAnimation(showAnimation);
    hidden = false;
  }

  public void hideResults() {
    // The hidden flag stops the hide animation from replaying on a view that is already hidden.
    if(!hidden) {
      if(hideAnimation == null) {
        hideAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.nascondi_view_risultati);
        // Keeps the view in the animation's end state after it finishes; visibility itself is not
        // changed.
        hideAnimation.setFillAfter(true);
      }
      view.startAnimation(hideAnimation);
      hidden = true;
    }
  }

  public final void enableTextSelection(View v) {
    // Spinner is a ViewGroup, so this early return also keeps its children from being visited.
    if(v instanceof Spinner) {
      return;
    } else if (v instanceof TextView) {
      ((TextView) v).setTextIsSelectable(true);
    } else if (v instanceof ViewGroup) {
      ViewGroup vg = (ViewGroup) v;
      for (int i = 0; i < vg.getChildCount(); i++) {
        View innerView = vg.getChildAt(i);
        enableTextSelection(innerView);
      }
    }
  }

  public void makeInvisible() {
    view.setVisibility(View.INVISIBLE);
    // Setting hidden means a later hideResults does nothing until showWithScroll runs again.
    hidden = true;
  }

  public void setGone() {
    // Unlike makeInvisible, this leaves hidden unchanged.
    view.setVisibility(View.GONE);
  }
}
