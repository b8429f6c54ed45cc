/*
 * Shared base of the app's activities. appPreferences is looked up on every access. The menu items
 * work through intents, so subclasses need no item handling for them.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.Menu
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityFaq
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityImpostazioni
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * Base of the app's activities: the app's preferences, the action bar title, a hook that
 * subclasses run while they are created, and the options menu they share (settings and FAQ).
 */
abstract class BaseActivity : AppCompatActivity() {

    /** The app's default preferences (the settings screen writes them). */
    val appPreferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(this)

    /**
     * The activity itself, typed as a nullable Context.
     */
    val activityContext: Context?
        get() = this

    /** Called by subclasses in onCreate, before their own set-up; nothing to do here. */
    open fun setupActivity() {}

    fun setActionBarTitle(@StringRes titleRes: Int) {
        // Without an action bar the call is skipped.
        supportActionBar?.setTitle(titleRes)
    }

    /** The shared items open their screens through their intents (ActivityImpostazioni and ActivityFaq remove their own). */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_base, menu)
        // An item with an intent starts that activity when it is selected, unless
        // onOptionsItemSelected handles it first.
        menu.findItem(R.id.impostazioni).intent = Intent(this, ActivityImpostazioni::class.java)
        menu.findItem(R.id.faq).intent = Intent(this, ActivityFaq::class.java)
        // The result of the super call decides whether the menu is shown.
        return super.onCreateOptionsMenu(menu)
    }
}
