/*
 * Builds and shows the rating prompt. Each button writes one key to the prompt's own preferences
 * file, and only the positive button opens the store page through the MarketLauncher.
 * showRateDialog does not read forceShow, so that flag only matters to the code that decides when
 * to call it.
 */
package app.market

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * The dialog that asks to rate the app on its store. ActivityMain decides when from the counters
 * in [preferences]; the buttons record the answer there ("rateclicked", "date_reminder_pressed",
 * "dontshow").
 */
class RatingPromptHelper(val context: Context, private val appName: String, private val listener: MarketLauncher) {

    /** Shows the dialog whatever the counters and the earlier answers say. */
    var forceShow = false
    /**
     * A separate private file rather than the default preferences, so the prompt's counters and
     * answers stay apart from the settings.
     */
    val preferences: SharedPreferences = context.getSharedPreferences("appirater_prefs", Context.MODE_PRIVATE)

    fun showRateDialog() {
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.valuta_app, appName))
            .setMessage(context.getString(R.string.valuta_app_messaggio, appName))
            .setPositiveButton(R.string.vota) { _, _ ->
                preferences.edit().putBoolean("rateclicked", true).apply()
                // The answer is stored before the store page opens, so it is kept even if leaving
                // the app interrupts the rest.
                listener.openCurrentAppPage()
            }
            .setNeutralButton(R.string.ricordamelo_dopo) { _, _ ->
                preferences.edit().putLong("date_reminder_pressed", System.currentTimeMillis()).apply()
            }
            .setNegativeButton(R.string.no_grazie) { _, _ ->
                preferences.edit().putBoolean("dontshow", true).apply()
            }
            .show()
    }
}
