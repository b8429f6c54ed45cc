/*
 * Base fragment that reports pro status through ProManager, falling back to false while detached
 * from an activity, and logs each attach to Crashlytics by concrete class name.
 */
package it.Bratatix.calcoliilluminotecnici.activityvarie

import lib.app.base.ProManager
import android.content.Context
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics

open class GeneralFragment : Fragment() {

    val isPro: Boolean
        get() = activity?.let {
            ProManager.get(it).isPro()
        } ?: false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FirebaseCrashlytics.getInstance().log("Fragment: ${javaClass.simpleName}")
    }
}
