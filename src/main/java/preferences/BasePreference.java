/*
 * Builds a settings row in code as a horizontal LinearLayout. The row holds a 24dp icon, hidden
 * until one is set, then a weighted text column with the title and a summary that is hidden while
 * empty. setIcon, setDisabledIconColor and setEnabled all go through updateIcon, so the tint
 * always follows the current enabled state. All sizes are dp values converted with the screen
 * density, and the theme's selectableItemBackground gives the touch feedback.
 */
package preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * One row of a settings screen built in code: an icon, a title and an optional summary. The row is
 * clickable; subclasses add a value of their own.
 */
public class BasePreference extends LinearLayout {

    /** Told the new value after the user changed a preference. */
    public interface Listener {
        void onPreferenceChange(String newValue);
    }

    protected final ImageView iconView;
    protected final TextView titleView;
    protected final TextView summaryView;
    protected final LinearLayout textLayout;
    @DrawableRes private int iconRes;
    @ColorRes private int iconColor;
    @ColorRes private int disabledIconColor;

    public BasePreference(Context context, @StringRes Integer title) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(16);
        setPadding(padding, dp(12), padding, dp(12));
        setMinimumHeight(dp(56));
        setClickable(true);
        // Reads the theme's selectableItemBackground drawable so a tap shows the standard
        // highlight; the TypedArray is recycled once that one value has been read.
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        setBackground(attributes.getDrawable(0));
        attributes.recycle();

        iconView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.setMarginEnd(dp(24));
        iconView.setVisibility(GONE);
        addView(iconView, iconParams);

        textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (title != null) titleView.setText(title);
        summaryView = new TextView(context);
        summaryView.setVisibility(GONE);
        textLayout.addView(titleView);
        textLayout.addView(summaryView);
        // Width 0 with weight 1 gives the text column all the space left after the icon and after
        // any view a subclass appends, such as a switch.
        addView(textLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    protected final int dp(int value) {
        // Rounds to whole pixels: at density 2.625, 16dp gives 42 px and 24dp gives 63 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    /** The icon is tinted with the colour; with setDisabledIconColor, another one while disabled. */
    public void setIcon(@DrawableRes int icon, @ColorRes int color) {
        iconRes = icon;
        iconColor = color;
        updateIcon();
    }

    public void setDisabledIconColor(@ColorRes int color) {
        disabledIconColor = color;
        updateIcon();
    }

    private void updateIcon() {
        // Zero means no icon has been set, so nothing is drawn and the icon view stays GONE.
        if (iconRes == 0) return;
        // mutate keeps the tint on this drawable only, so other drawables loaded from the same
        // resource keep their own state.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), iconRes).mutate());
        // The disabled colour is used only while the row is disabled and a non-zero colour was
        // given; a colour of 0 leaves the drawable untinted.
        int color = !isEnabled() && disabledIconColor != 0 ? disabledIconColor : iconColor;
        if (color != 0) DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), color));
        iconView.setImageDrawable(drawable);
        iconView.setVisibility(VISIBLE);
    }

    public void setSummary(@StringRes int summary) {
        setSummary(getContext().getString(summary));
    }

    /** An empty or null summary hides the summary line. */
    public void setSummary(CharSequence summary) {
        summaryView.setText(summary);
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
    }

    public CharSequence getSummary() {
        return summaryView.getText();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The title and summary are enabled together with the row so their text dims, and the icon
        // is redrawn to pick up the matching tint.
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        summaryView.setEnabled(enabled);
        updateIcon();
    }
}
