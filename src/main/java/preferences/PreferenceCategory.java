/*
 * Groups preference rows in a vertical LinearLayout. When the title is not null, a header TextView
 * in the accent colour is added first.
 */
package preferences;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;

/**
 * A group of preference rows under a coloured header (no header when the title is null).
 */
public class PreferenceCategory extends LinearLayout {

    public PreferenceCategory(Context context, @StringRes Integer title) {
        super(context);
        setOrientation(VERTICAL);
        if (title != null) {
            TextView header = new TextView(context);
            header.setText(title);
            header.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            // 16dp is converted with the density and the bottom padding uses half of it, so at
            // density 2 the header gets 32 px on three sides and 16 px below.
            int padding = Math.round(16 * getResources().getDisplayMetrics().density);
            header.setPadding(padding, padding, padding, padding / 2);
            addView(header);
        }
    }
}
