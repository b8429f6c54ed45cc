/*
 * Shows one button that opens a store page for a package. The package name comes from the string
 * resource pkg_lck_h on the huawei build flavor, and from pkg_lck otherwise.
 */
package it.Bratatix.calcoliilluminotecnici.activityvarie

import lib.app.base.StoreLinker
import lib.app.base.activity.BaseActivity
import android.os.Bundle
import android.widget.Button
import it.ettoregallina.calcoliilluminotecnici.huawei.BuildConfig
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class ActivityProKey : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_key)
        setActionBarTitle(R.string.butils_ripristina_pro_key)

        val proKeyButton = findViewById<Button>(R.id.prokey_button)
        proKeyButton.setOnClickListener {
            val context = this@ActivityProKey
            // The flavor is compared at click time against the build constant, so each build
            // always opens the same package.
            StoreLinker(context).openPackage(
                    if (BuildConfig.FLAVOR == "huawei") context.getString(R.string.pkg_lck_h)
                    else context.getString(R.string.pkg_lck)
            )
        }
    }
}
