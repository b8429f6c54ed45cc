/*
 * Makes a ScrollView whose only child is a vertical LinearLayout. Callers add categories to that
 * layout, because a ScrollView hosts a single direct child.
 */
package preferences;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The scrolling root of a settings screen; the categories go into {@link #content}.
 */
public class ContentFrame extends ScrollView {
    public final LinearLayout content;

    public ContentFrame(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
