/*
 * Decides at launch whether the main screen opens at once or only after a warning dialog. It first
 * checks whether either of two packages named in resources is installed. It then asks the native
 * library for values about this app and about those packages, and a value below 4.2f leads to the
 * dialog. The dialog's three buttons hand control to listener classes kept elsewhere.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import app.calcoli.ui.BaseActivity
import app.calcoli.ui.SplashDialogListener
import app.calcoli.ui.SplashStoreListener
import app.listeners2.AppRatingCallback

import it.Bratatix.androidutilsx.jni.AndroidUtilsNativeLib
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * Launcher. When the app or an installed PRO key fails the store check (the check ActivityLicenza
 * makes), a dialog offers the PRO key's store page, this app's page or to go on; otherwise the main
 * screen opens at once.
 */
class ActivitySplash : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val proKeys = arrayOf(getString(R.string.pkg_lck), getString(R.string.pkg_lck_h))
        // any stops at the first package that is installed.
        val proKeyInstalled = proKeys.any { packageName ->
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // and that is the only way this lambda returns false.
                packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
        // A result under 4.2f is enough on its own to show the dialog.
        val butilsNonPresente = AndroidUtilsNativeLib.b874rdFromJNI(this, "huawei") < 4.2f
        // With no package installed this is false and the native library is not called. Otherwise
        // every entry of proKeys is checked, installed or not, and all must be under 4.2f.
        val prokeysNonPresenti = proKeyInstalled && proKeys.all { AndroidUtilsNativeLib.bs2olhFromJNI(this, it, "huawei") < 4.2f }
        if (butilsNonPresente || prokeysNonPresenti) {
            val storeName = AppRatingCallback(this).getStore().displayName
            var message = getString(R.string.butils_store_non_consentito_part1) + "\n\n" +
                    getString(R.string.butils_store_non_consentito_part2, storeName)
            // The third part is added only when one of the packages was found.
            if (proKeyInstalled) message += "\n\n" + getString(R.string.butils_store_non_consentito_part3)
            // Not cancelable, so back or a touch outside can't dismiss it, and the user must pick
            // one of the three buttons.
            AlertDialog.Builder(this)
                .setTitle(R.string.attenzione)
                .setMessage(message)
                .setPositiveButton(R.string.pagina_pro_key, SplashStoreListener(true, this))
                .setNegativeButton(R.string.pagina_app, SplashStoreListener(false, this))
                .setNeutralButton(R.string.continua, SplashDialogListener(this, 0))
                .setCancelable(false)
                .show()
        } else {
            // Nothing to warn about, so the app goes on with the default code.
            proceedToApp(DEFAULT_CODE)
        }
    }

    /** Opens the main screen and closes the splash; code tells which choice led here. */
    fun proceedToApp(code: Int) {
        startActivity(Intent(this, ActivityMain::class.java))
        // finish removes the splash, so pressing back from the main screen does not return to it.
        finish()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
