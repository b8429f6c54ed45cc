/*
 * Holds a context and its default shared preferences, and shows a dialog whose body is a padded
 * text view. The text is a string resource, a space, then the number n. Tapping the text goes to
 * ClickListener with this helper and the given class. The OK button goes to OkButtonListener with
 * this helper and n.
 */
package consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import app.util.NumberUtils;
import app.listeners2.ClickListener;

public class ConsentDialogHelper {
    public int contatore = 0;
    public final Context context;
    public final SharedPreferences settings;

    public ConsentDialogHelper(Context context) {
        this.context = context;
        this.settings = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public void showErrorDialog(int n, Class cls) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        TextView textView = new TextView(this.context);
        // 20 dp passed through dpToPixels, applied to all four sides of the text.
        int padding = (int) NumberUtils.dpToPixels(this.context, 20.0f);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(String.format("%s %s", new Object[]{this.context.getString(R.string.s_android_utils_vfh_e), String.valueOf(n)}));
        textView.setOnClickListener(new ClickListener(this, cls));
        builder.setView(textView);
        // Not cancellable, so back presses and outside taps leave it open. The OK button, which
        // dismisses the dialog like any AlertDialog button, is the way out.
        builder.setCancelable(false);
        builder.setNegativeButton(android.R.string.ok, new OkButtonListener(this, n));
        builder.create().show();
    }
}
