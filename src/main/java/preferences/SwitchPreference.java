/*
 * Appends a SwitchCompat to a BasePreference row and keeps it in step with a boolean saved under
 * the key. The whole row handles taps: it flips the switch and saves at once with apply.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;

/**
 * A preference row with a switch; the state is saved under the key as soon as it changes.
 */
public class SwitchPreference extends BasePreference {
    private final SharedPreferences preferences;
    private final String key;
    private final SwitchCompat switchView;

    public SwitchPreference(Context context, @StringRes int title, SharedPreferences preferences, String key) {
        super(context, title);
        this.preferences = preferences;
        this.key = key;
        switchView = new SwitchCompat(context);
        // The switch takes no clicks or focus of its own, so every tap reaches the row's listener
        // and the state flips only once per tap.
        switchView.setClickable(false);
        switchView.setFocusable(false);
        addView(switchView);
        // The saved state is shown at once, or false when nothing is saved; a later
        // setDefaultChecked changes only what an unsaved key shows.
        setDefaultChecked(false);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !switchView.isChecked();
                switchView.setChecked(checked);
                SwitchPreference.this.preferences.edit().putBoolean(SwitchPreference.this.key, checked).apply();
            }
        });
    }

    /** The state shown while the key has no saved value. */
    public void setDefaultChecked(boolean defaultChecked) {
        switchView.setChecked(preferences.getBoolean(key, defaultChecked));
    }
}
