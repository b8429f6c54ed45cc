/*
 * Hosts one fragment for a SchedaElement taken from the launching intent under
 * "BUNDLE_KEY_ELEMENT". When the action is "ACTION_SHOW_FORMULA" it shows FragmentFormule, and
 * otherwise the fragment from GeneralFragmentCalcolo.createFragment. The fragment is committed
 * only when savedInstanceState is null.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import app.scheda.SchedaElement

import app.calcoli.ui.BaseActivity

import it.Bratatix.calcoliilluminotecnici.ui.various.FragmentFormule
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentCalcolo
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class ActivityDetail : BaseActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (savedInstanceState == null) {
            val elementoScheda =
                    intent.getSerializableExtra("BUNDLE_KEY_ELEMENT") as? SchedaElement

            val fragment: Fragment? =
                    if (intent.action == "ACTION_SHOW_FORMULA") {
                        // If the intent carries no element, no formula fragment is made and
                        // nothing is committed, while the other branch passes a possibly null
                        // element to createFragment.
                        elementoScheda?.let {
                            FragmentFormule().apply {
                                arguments = bundleOf("BUNDLE_KEY_ELEMENT" to it)
                            }
                        }
                    } else {
                        GeneralFragmentCalcolo.createFragment(elementoScheda)
                    }

            // A null fragment is skipped, which leaves the activity_detail layout empty.
            fragment?.let {
                navigation.commitFragment(
                        fragment = it,
                        animate = false,
                        addToBackStack = false
                )
            }
        }
    }

}
