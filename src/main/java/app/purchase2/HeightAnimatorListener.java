/*
 * Grows a view's height during a ValueAnimator run, setting it on each frame to the animation's
 * progress fraction times a fixed target height.
 */
package app.purchase2;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final int targetHeight;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Intrinsics.checkNotNullParameter(view, "$view");
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The height is the fraction times the target, truncated toward zero. Example: a fraction
        // of 0.5 with a target of 400 gives 200 px.
        layoutParams.height = (int) (valueAnimator.getAnimatedFraction() * targetHeight);
        // The params object is assigned back so that the view is laid out again with the new
        // height.
        view.setLayoutParams(layoutParams);
    }

    public HeightAnimatorListener(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }
}
