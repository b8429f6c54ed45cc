/*
 * Sends requests to the installed unlock apps. reset and verify loop over both package names and
 * call setIconState, which launches each app for a result and passes the request code both as an
 * extra and as the result code.
 */
package app.purchase

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * Talks to the pro key apps (separate unlock apps, one per store). Each request starts the pro key
 * app for a result; the request code says what it is asked: 1 the state of its icon (the result
 * carries "key_stato_icona"), 2 hide its icon, 3 show it again.
 */
class ProKeyUtils(val context: Context) {

    fun getPackageNames(): Array<String> =
            arrayOf(context.getString(R.string.pkg_lck), context.getString(R.string.pkg_lck_h))

    /**
     * Sends the request to one pro key app; an app that is not installed is skipped.
     */
    fun setIconState(packageName: String, requestCode: Int) {
        // Starting for a result needs an Activity, so nothing is sent from a non-activity context.
        val activity = context as? Activity ?: return
        // A null launch intent means the package is not installed or has no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
        // The code goes both into this extra and into the result code, so the unlock app can read
        // the request and the caller can match the answer.
        intent.putExtra(EXTRA_REQUEST, requestCode)
        try {
            // The answer arrives in the calling activity's onActivityResult.
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /** Shows the icon of every pro key app again. */
    fun reset() {
        for (packageName in getPackageNames()) setIconState(packageName, 3)
    }

    /** Asks every pro key app for the state of its icon again. */
    fun verify() {
        for (packageName in getPackageNames()) setIconState(packageName, 1)
    }

    companion object {
        const val EXTRA_REQUEST = "request_code"
    }
}
