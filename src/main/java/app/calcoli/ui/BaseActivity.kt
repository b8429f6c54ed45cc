package app.calcoli.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import app.language.EntriesHelper
import app.purchase.SettingsManager
import it.Bratatix.androidutilsx.jni.AndroidUtilsNativeLib
import it.Bratatix.calcoliilluminotecnici.utils.Lingue
import it.ettoregallina.calcoliilluminotecnici.huawei.R

abstract class BaseActivity : app.ui.BaseActivity()
{
    lateinit var navigation: app.util.FragmentSwitcher
    private var baseContext: Context? = null

    val isSubscribed: Boolean
        get() = SettingsManager.getInstance(this).isSubscribed

    override fun attachBaseContext(newBase: Context)
    {
        // Keeps the original context; the context built by EntriesHelper becomes the base.
        baseContext = newBase
        super.attachBaseContext(EntriesHelper(baseContext!!, Lingue.languages).build())

        // On API 25 and lower, the original configuration is also applied as an override.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1)
            applyOverrideConfiguration(baseContext!!.resources.configuration)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Clear the fragments depending on the native library's value
        if (AndroidUtilsNativeLib.lfrew23FromJNI() > 200)
            supportFragmentManager.fragments.clear()

        // Runs after super.onCreate and before navigation is assigned, so setupActivity must not
        // use navigation.
        setupActivity()

        // Enabling back arrow button
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        navigation = app.util.FragmentSwitcher(supportFragmentManager, R.id.detail_fragment_container)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        // When pressing the back button in the menu bar,
        // close the activity if the back stack is empty
        if (item.itemId == android.R.id.home)
        {
            // Returns false in every case, so the selection is never reported as handled here.
            if (supportFragmentManager.backStackEntryCount == 0)
                finish()
        }

        return false
    }

    companion object
    {
        init
        {
            // Loaded once with the class, before any native call in onCreate.
            System.loadLibrary("androidutils-native-lib")
        }
    }
}
