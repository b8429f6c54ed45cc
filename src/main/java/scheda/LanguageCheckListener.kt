/*
 * Copies each tick or untick from a multi-choice dialog into selection.checked at the tapped
 * item's index; the dialog argument is not used.
 */
package scheda

import android.content.DialogInterface
import app.scheda.LinguaSelection

/**
 * Keeps the selection's flags in step with the ticks of the language dialog.
 */
class LanguageCheckListener(private val selection: LinguaSelection) : DialogInterface.OnMultiChoiceClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int, isChecked: Boolean) {
        selection.checked[which] = isChecked
    }
}
