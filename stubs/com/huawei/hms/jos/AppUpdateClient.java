// Stand-in for the Huawei JOS update SDK (not served by any registry): the update check reports, on
// the main looper, a result without update info (no update); no store is asked.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    AppUpdateClient() {
    }

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onUpdateInfo(new Intent()));
    }

    /** Never reached: no update is ever reported. */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean mustUpdate) {
    }
}
