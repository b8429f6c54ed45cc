/*
 * Shows the update dialog when an update check returns upgrade details; market and store errors
 * and market install info are ignored.
 */
package app.huawei

import android.app.Activity
import android.content.Intent
import com.huawei.hms.jos.JosApps
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack

class UpdateCheckCallback(
    private val activity: Activity
) : CheckUpdateCallBack {
    override fun onUpdateInfo(intent: Intent?) {
        if (intent == null) return
        // The details are read from the updatesdk_update_info extra. A missing value or one of
        // another type shows nothing, as does a null intent.
        val info = intent.getSerializableExtra("updatesdk_update_info")
        
        @Suppress("DEPRECATION")
        if (info is ApkUpgradeInfo) {
            JosApps.getAppUpdateClient(activity).showUpdateDialog(
                activity,
                info,
                false
            )
        }
    }

    override fun onMarketInstallInfo(intent: Intent?) {}
    override fun onMarketStoreError(status: Int) {}
    override fun onUpdateStoreError(status: Int) {}
}
