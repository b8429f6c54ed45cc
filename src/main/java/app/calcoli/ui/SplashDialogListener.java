/*
 * Continues from a splash-screen dialog by calling proceedToApp on the held ActivitySplash with
 * one of two fixed codes, chosen by the action given at construction: 5793 for action 0 and 1579
 * for any other value. The index of the pressed button is not consulted.
 */
package app.calcoli.ui;

import android.content.DialogInterface;

import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivitySplash;

public final class SplashDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ActivitySplash splashActivity;

    @Override
    public final void onClick(DialogInterface di, int which) {
        switch (action) {
            case 0:
                ActivitySplash splash = splashActivity;
                int DEFAULT_CODE = ActivitySplash.DEFAULT_CODE;
                // Throws if the activity reference is null, before proceedToApp is reached.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(splash, "this$0");
                splash.proceedToApp(5793);
                return;
            default:
                ActivitySplash splash2 = splashActivity;
                int DEFAULT_CODE2 = ActivitySplash.DEFAULT_CODE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(splash2, "this$0");
                splash2.proceedToApp(1579);
                return;
        }
    }

    public SplashDialogListener(ActivitySplash splashActivity, int action) {
        this.action = action;
        this.splashActivity = splashActivity;
    }
}
