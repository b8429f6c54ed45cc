package app.util;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

public final class ImeActionListener implements TextView.OnEditorActionListener {

    public final EditText editText;

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        // 5 is IME_ACTION_NEXT and moves focus to editText. 6 is IME_ACTION_DONE, where returning
        // false leaves default handling to run. All other actions are consumed.
        if (actionId == 5) {
            this.editText.requestFocus();
            return true;
        } else if (actionId == 6) {
            return false;
        } else {
            return true;
        }
    }

    public ImeActionListener(EditText editText) {
        this.editText = editText;
    }
}
