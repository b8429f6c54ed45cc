package app.util;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public final class ImeActionListener implements TextView.OnEditorActionListener {

    public final EditText editText;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        // IME_ACTION_NEXT moves focus to editText. For IME_ACTION_DONE, returning false leaves
        // default handling to run. All other actions are consumed.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            this.editText.requestFocus();
            return true;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            return false;
        } else {
            return true;
        }
    }

    public ImeActionListener(EditText editText) {
        this.editText = editText;
    }
}
