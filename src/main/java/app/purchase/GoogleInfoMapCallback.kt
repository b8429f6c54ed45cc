/*
 * Receives the purchase info map requested through PurchaseInfoLoader, merges it into the app data
 * bundle and passes the bundle to BundleCallback.
 */
package app.purchase

import app.purchase2.InfoMapListener
import appdata.AppDataBundle

class GoogleInfoMapCallback(private val infoMapLoader: PurchaseInfoLoader, private val bundle: AppDataBundle, private val callback: BundleCallback) : InfoMapListener {
    override fun onInfoMap(map: MutableMap<String, String>) {
        // While the loader is busy, the result is dropped and the callback is not called.
        if (!infoMapLoader.busy) {
            // putAll replaces values of keys already in the bundle, so the newest map wins.
            bundle.infoMap.putAll(map)
            callback.onInfoReady(bundle)
        }
    }
}
