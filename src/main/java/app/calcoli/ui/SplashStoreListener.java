/*
 * Handles a click in the splash screen's dialog by sending the user to an app store page and then
 * closing the splash activity. When openStore is true, it reads a package identifier from string
 * resources and opens that store page. Otherwise it opens the store page of the running app.
 */
package app.calcoli.ui;

import android.content.DialogInterface;

import app.listeners2.AppRatingCallback;
import app.market.MarketLauncher;
import kotlin.jvm.internal.Intrinsics;
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivitySplash;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

public final class SplashStoreListener implements DialogInterface.OnClickListener {
    public final ActivitySplash activity;
    public final boolean openStore;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean openStore = this.openStore;
        ActivitySplash activity = this.activity;
        int defaultCode = ActivitySplash.DEFAULT_CODE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The flag fixed at construction picks the page, and the clicked button index is never
        // read, so every button of the dialog acts the same.
        if (openStore) {
            Intrinsics.checkNotNullParameter(activity, "context");
            Intrinsics.checkNotNullParameter(activity, "context");
            MarketLauncher appRatingCallback = new AppRatingCallback(activity);
            String string2;
            String message;
            // The flavor check is resolved at build time for the Huawei variant
            if (Intrinsics.areEqual("huawei", "huawei")) {
                string2 = activity.getString(R.string.pkg_lck_h);
                message = "context.getString(R.string.pkg_lck_h)";
            } else {
                string2 = activity.getString(R.string.pkg_lck);
                message = "context.getString(R.string.pkg_lck)";
            }
            // Throws if getString returned null, naming the resource call in the message.
            Intrinsics.checkNotNullExpressionValue(string2, message);
            appRatingCallback.openStorePage(string2);
        } else {
            new AppRatingCallback(activity).openCurrentAppPage();
        }
        // Runs after either store call, so the splash closes whichever page was opened.
        activity.finish();
    }

    public SplashStoreListener(boolean openStore, ActivitySplash activity) {
        this.openStore = openStore;
        this.activity = activity;
    }
}
