/*
 * Shows a fragment in a single container through one transaction, which can be animated and added
 * to the back stack.
 */
package app.util

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentSwitcher(private val fragmentManager: FragmentManager, @IdRes private val containerId: Int) {


    fun commitFragment(fragment: Fragment, animate: Boolean = true, addToBackStack: Boolean = true) {
        fragmentManager.beginTransaction().run {
            setReorderingAllowed(true)

            if (animate) {
                setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out)
            }

            // The tag is a millisecond timestamp, so each commit gets its own tag unless two
            // commits fall in the same millisecond.
            val tag = System.currentTimeMillis().toString()

            // When the manager holds no fragments yet, the fragment is added; after that, each
            // commit replaces whatever the container holds.
            if (fragmentManager.fragments.isEmpty()) {
                add(containerId, fragment, tag)
            } else {
                replace(containerId, fragment, tag)
            }

            if (addToBackStack) {
                addToBackStack(null)
            }

            commit()
        }
    }

}
