/*
 * Pairs the display names of the given languages, taken from the EntriesHelper entries, with a
 * checked array of the same size that starts all false, index for index.
 */
package app.scheda

import android.content.Context
import app.language.EntriesHelper
import app.language.Lingua

class LinguaSelection(@JvmField val context: Context, @JvmField val languages: List<Lingua>, @JvmField val appNameResId: Int) {
    @JvmField val languageSet: EntriesHelper = EntriesHelper(context, languages)
    @JvmField val languageNames: Array<String?> = arrayOf<String?>(*languageSet.entries)

    @JvmField var checked: BooleanArray = BooleanArray(languageNames.size) { false }
}
