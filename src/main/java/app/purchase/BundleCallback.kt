/*
 * Receives the AppDataBundle once purchase information has been gathered.
 */
package app.purchase

import appdata.AppDataBundle

interface BundleCallback {
    fun onInfoReady(bundle: AppDataBundle)
}
