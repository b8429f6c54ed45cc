/*
 * Does the same for the Huawei data source: data from a HuaweiErrorMessages.DataCallback is merged
 * into the bundle, and then the bundle goes to the callback.
 */
package app.purchase

import app.huawei.HuaweiErrorMessages
import appdata.AppDataBundle

class HuaweiInfoMapCallback(private val infoMapLoader: PurchaseInfoLoader, private val bundle: AppDataBundle, private val callback: BundleCallback) : HuaweiErrorMessages.DataCallback {
    override fun onData(map: Map<String, String>) {
        // While the loader is busy, the data is dropped and the callback is not called.
        if (!infoMapLoader.busy) {
            // Keys already in the bundle are replaced, so the latest data wins.
            bundle.infoMap.putAll(map)
            callback.onInfoReady(bundle)
        }
    }
}
