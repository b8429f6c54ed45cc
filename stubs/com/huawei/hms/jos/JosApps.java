// Stand-in for the Huawei JOS (app services and update) SDK (not served by any registry): hands out
// the app-services client (nothing to initialise) and the update client (never finds an update).
package com.huawei.hms.jos;

import android.app.Activity;

public final class JosApps {
    private JosApps() {
    }

    /** account: the signed-in Huawei account, or null. */
    public static JosAppsClient getJosAppsClient(Activity activity, Object account) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }
}
