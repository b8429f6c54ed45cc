/*
 * Builds an InternalInterstitial and starts ActivityInternalInterstitial with it as an extra.
 */
package app.topic

import android.content.Context
import android.content.Intent
import it.Bratatix.firebaseutilsx.ActivityInternalInterstitial
import it.ettoregallina.calcoliilluminotecnici.huawei.BuildConfig
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * Shown in place of an ad when none is loaded: the app's own interstitial, which offers the PRO
 * key of this flavour's store.
 */
class FallbackInterstitial(private val context: Context) {
    fun show() {
        // The build flavour picks which string resource names the package of the PRO key.
        val proKey = context.getString(if (BuildConfig.FLAVOR == "huawei") R.string.pkg_lck_h else R.string.pkg_lck)
        // The package of the key goes in the packageName slot, and the title is the app name
        // followed by the PRO label.
        val interstitial = InternalInterstitial(proKey, R.drawable.chiave_grigia, R.drawable.pref_mostra_key,
            context.getString(R.string.app_name) + " " + context.getString(R.string.pro),
            context.getString(R.string.interstitial_pro_key))
        val intent = Intent(context, ActivityInternalInterstitial::class.java)
        // InternalInterstitial is Serializable, which lets it travel as an intent extra.
        intent.putExtra("INTERNAL_INTERSTITIAL", interstitial)
        // Required when starting an activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
