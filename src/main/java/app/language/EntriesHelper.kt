/*
 * Decides which Lingua is current and builds a context localised to it. current starts from
 * savedOrDeviceLanguage and changes only in getCurrentContext, which build calls with the current
 * code. entries and entryValues give the settings list its names and codes in the same order.
 */
package app.language

import android.content.Context
import android.content.res.Configuration
import android.preference.PreferenceManager
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * The app's languages as the settings list shows them, and the one in use: the code saved under
 * "language" in the default preferences, else the device language, else the first of the list.
 */
class EntriesHelper(private val context: Context, @JvmField val languages: List<Lingua>) {
    /** Display names, in list order. */
    val entries: Array<String> = languages.map { it.name }.toTypedArray()

    /** Codes, parallel to [entries]. */
    val entryValues: Array<String> = languages.map { it.code }.toTypedArray()

    /**
     * Computed at construction, so languages must not be empty, or first() throws.
     */
    var current: Lingua = savedOrDeviceLanguage()

    private fun savedOrDeviceLanguage(): Lingua {
        // A missing preference gives null, which matches no code, so the lookup falls through to
        // the device language.
        val saved = PreferenceManager.getDefaultSharedPreferences(context).getString("language", null)
        // The first locale of the resource configuration, or the JVM default if that list is
        // empty.
        val device = ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()
        // "pt_BR" needs language and country to match; "it" only the language.
        return languages.firstOrNull { it.code == saved }
            ?: languages.firstOrNull { it.code == device.language + "_" + device.country }
            ?: languages.firstOrNull { it.code == device.language }
            ?: languages.first()
    }

    /**
     * Makes the language with this code the current one (a null or unknown code: the saved or device
     * language) and returns a context whose resources are in that language.
     */
    fun getCurrentContext(code: String?): Context {
        // An unknown code such as "xx" is not an error; it falls back the same way as at
        // construction.
        current = languages.firstOrNull { it.code == code } ?: savedOrDeviceLanguage()
        val parts = current.code.split("_")
        // "pt_BR" gives Locale("pt", "BR"). A code with more than two parts keeps only the first
        // two.
        val locale = if (parts.size > 1) Locale(parts[0], parts[1]) else Locale(parts[0])
        // Works on a copy, so the context's own configuration is not changed.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        // Only the returned context uses the new locale; the original context's resources keep
        // theirs.
        return context.createConfigurationContext(configuration)
    }

    /** The context to attach to an activity, in the current language. */
    fun build(): Context = getCurrentContext(current.code)
}
