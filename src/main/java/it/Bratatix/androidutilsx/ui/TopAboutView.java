/*
 * Builds a vertical header in code: the app's launcher icon as the logo, then a text view for a
 * name that is set from outside. The logo's click listener receives this view and works through
 * the public touchCount and on7thTouchLogoListener accessors. The count is therefore stored here,
 * while the click logic lives in the listener.
 */
package it.Bratatix.androidutilsx.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.CalculatorClickListener;

/**
 * Header of the About screen: the app's logo and name. Every seventh touch of the logo runs
 * on7thTouchLogoListener (the counting is CalculatorClickListener's).
 */
public class TopAboutView extends LinearLayout {
    private final TextView appNameView;
    private int touchCount;
    /**
     * Null until set; nothing in this class calls it.
     */
    private Runnable on7thTouchLogoListener;

    public TopAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView logoView = new ImageView(context);
        // The icon is loaded through the package manager from the installed app's own info.
        logoView.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        // 72 dp in pixels, rounded to the nearest: at density 2 that is 144 px.
        int size = Math.round(72 * getResources().getDisplayMetrics().density);
        addView(logoView, new LayoutParams(size, size));
        // The listener receives this view, and the accessors below are the state it can read and
        // change.
        logoView.setOnClickListener(new CalculatorClickListener(this));

        appNameView = new TextView(context);
        // Set in sp, so the size follows the user's font scale.
        appNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        appNameView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(appNameView);
    }

    public String getAppName() {
        // Read back from the text view; no separate field holds the name.
        return appNameView.getText().toString();
    }

    public void setAppName(String appName) {
        appNameView.setText(appName);
    }

    public int getTouchCount() {
        return touchCount;
    }

    public void setTouchCount(int touchCount) {
        this.touchCount = touchCount;
    }

    public Runnable getOn7thTouchLogoListener() {
        return on7thTouchLogoListener;
    }

    public void setOn7thTouchLogoListener(Runnable on7thTouchLogoListener) {
        this.on7thTouchLogoListener = on7thTouchLogoListener;
    }
}
