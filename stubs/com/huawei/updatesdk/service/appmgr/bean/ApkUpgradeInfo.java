// Stand-in for the Huawei update SDK (not served by any registry): an available update (never
// reported by the stand-in update check).
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
