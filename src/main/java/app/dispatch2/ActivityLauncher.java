/*
 * Starts the screen of the given class from the main activity with a plain explicit intent.
 */
package app.dispatch2;

import android.content.Intent;

import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityMain;

public final class ActivityLauncher {
    public static void launch(ActivityMain activity, Class activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
    }
}
