package app.scheda

import android.content.Context
import app.language.EntriesHelper
import app.language.Lingua

class LinguaSelection(val context: Context, val languages: List<Lingua>, val limit: Int) {
    private val languageSet: EntriesHelper = EntriesHelper(context, languages)
    val languageNames: Array<String?> = languageSet.nomiLingue.toTypedArray<String?>()

    /**
     * One flag per language name, same order, all unchecked at start.
     */
    var checked: BooleanArray = BooleanArray(languageNames.size) { false }
}
