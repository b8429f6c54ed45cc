// Stand-in for the author's device-info screen (a separate debug tool, not served by any registry):
// lists the device and the app data it is started with (extra "bundle_dati_applicazione").
package it.Bratatix.debugutilsx;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityInfoDevice extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView info = new TextView(this);
        info.setTextIsSelectable(true);
        info.setText("Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")\n\n" + getIntent().getSerializableExtra("bundle_dati_applicazione"));
        setContentView(info);
    }
}
