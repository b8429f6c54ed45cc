/*
 * Shows a setting whose value is one of a list and is stored as a string in SharedPreferences.
 * build first resolves the shown value: a value from setValue wins, then the saved string, then
 * the default entry value. It then installs a click handler that opens a single-choice dialog.
 * Entries and entryValues are parallel arrays: the value is saved and compared, and the entry at
 * the same index is shown as the summary.
 */
package preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

/**
 * A preference row whose value is one of a list, picked in a dialog. The entries are shown, the
 * parallel entry values are saved under the key; the summary shows the chosen entry. Call
 * {@link #build()} once entries, values and default are set.
 */
public class ListPreference extends BasePreference {
    private final SharedPreferences preferences;
    private final String key;
    private String[] entries = new String[0];
    private String[] entryValues = new String[0];
    /**
     * -1 means no default; any index outside entryValues also gives a null default.
     */
    private int defaultIndex = -1;
    private String value;
    private Listener listener;

    public ListPreference(Context context, @StringRes int title, SharedPreferences preferences, String key) {
        super(context, title);
        this.preferences = preferences;
        this.key = key;
    }

    public void setEntries(String[] entries) {
        this.entries = entries;
    }

    public void setEntryValues(String[] entryValues) {
        this.entryValues = entryValues;
    }

    /** The entry used while the key has no saved value. */
    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }

    public String getValue() {
        return value;
    }

    /** The value shown as selected (not saved). */
    public void setValue(String value) {
        this.value = value;
        updateSummary();
    }

    public void setPreferenceChangeListener(Listener listener) {
        this.listener = listener;
    }

    public void build() {
        if (value == null) {
            // For example, with entryValues {"lx", "fc"} and defaultIndex 1, a key that was never
            // saved gives the value "fc".
            String defaultValue = defaultIndex >= 0 && defaultIndex < entryValues.length ? entryValues[defaultIndex] : null;
            value = preferences.getString(key, defaultValue);
        }
        updateSummary();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog preselects the index of the current value; indexOf returns -1 for a
                // value that is not in the list, and then no item is checked.
                new AlertDialog.Builder(getContext())
                        .setTitle(titleView.getText())
                        .setSingleChoiceItems(entries, Arrays.asList(entryValues).indexOf(value), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                String newValue = entryValues[which];
                                // Choosing the entry that is already selected saves nothing and
                                // does not call the listener.
                                if (newValue.equals(value)) return;
                                // The value is saved before setValue and the listener run, so a
                                // listener that reads the preferences already sees the new value.
                                preferences.edit().putString(key, newValue).apply();
                                setValue(newValue);
                                if (listener != null) listener.onPreferenceChange(newValue);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }

    private void updateSummary() {
        int index = Arrays.asList(entryValues).indexOf(value);
        // When the value is unknown, or entries is shorter than entryValues, the summary is null
        // and its line is hidden.
        setSummary(index >= 0 && index < entries.length ? entries[index] : null);
    }
}
