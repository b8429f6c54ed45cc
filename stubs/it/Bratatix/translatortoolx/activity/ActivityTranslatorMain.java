// Stand-in for the author's translator tool screen (a separate tool, not served by any registry):
// says that the tool is not available in this build.
package it.Bratatix.translatortoolx.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityTranslatorMain extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("The translator tool is not available in this build.");
        setContentView(message);
    }
}
