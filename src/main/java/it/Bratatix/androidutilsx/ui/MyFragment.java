/*
 * Gives each screen shared helpers built on the fragment's context. setupEditTexts stores the
 * fields that hideKeyboard later takes focus from. Before it is called the list is empty, and
 * hideKeyboard only hides the keyboard.
 */
package it.Bratatix.androidutilsx.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.util.UiUtilsKt;

/**
 * Base fragment of the app's screens: the app's preferences, the input fields of a calculator,
 * the soft keyboard and a plain message dialog.
 */
public class MyFragment extends Fragment {
    /**
     * Starts empty and never null, so hideKeyboard can loop over it before any setup.
     */
    private EditText[] editTexts = new EditText[0];

    /** The app's default preferences (the settings screen writes them). */
    public SharedPreferences getPreferences() {
        // requireContext throws IllegalStateException when the fragment is not attached.
        return PreferenceManager.getDefaultSharedPreferences(requireContext());
    }

    /**
     * Registers the input fields of the screen: the keyboard's action moves to the next one ("Done" on
     * the last, see UiUtilsKt.setNextFieldAction), and hideKeyboard also takes their focus away.
     */
    public void setupEditTexts(EditText... editTexts) {
        // The array itself is kept, not a copy. A null element is skipped later by hideKeyboard.
        this.editTexts = editTexts;
        for (int i = 0; i < editTexts.length; i++) {
            // Each field points to the next and the last to null: fields a, b, c give a→b, b→c and
            // c→null.
            UiUtilsKt.setNextFieldAction(editTexts[i], i + 1 < editTexts.length ? editTexts[i + 1] : null);
        }
    }

    /** Hides the soft keyboard, e.g. before a result is shown. */
    public void hideKeyboard() {
        View view = getView();
        // Without a view there is no window token, for example before onCreateView or after
        // onDestroyView.
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The root view's window token is enough, so the focused field does not need to be known.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        for (EditText editText : editTexts) {
            if (editText != null) editText.clearFocus();
        }
    }

    /** Shows a dialog with a title, a message and an OK button. */
    public void showAlert(@StringRes int titleRes, @StringRes int messageRes) {
        UiUtilsKt.showMessageDialog(requireContext(), getString(titleRes), getString(messageRes));
    }

    public AppCompatActivity requireAppCompatActivity() {
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        return (AppCompatActivity) requireActivity();
    }
}
