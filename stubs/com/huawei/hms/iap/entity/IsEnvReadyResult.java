// Stand-in for the Huawei IAP SDK (not served by any registry): the answer that the store is ready.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
