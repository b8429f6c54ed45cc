package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities: the app's preferences, the action bar title and a hook that
 * subclasses run while they are created.
 */
abstract class BaseActivity : AppCompatActivity() {

    /** The app's default preferences (the settings screen writes them). */
    val appPreferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(this)

    val activityContext: Context?
        get() = this

    /** Called by subclasses in onCreate, before their own set-up; nothing to do here. */
    open fun setupActivity() {}

    fun setActionBarTitle(@StringRes titleRes: Int) {
        supportActionBar?.setTitle(titleRes)
    }
}
