/*
 * Connects the dialog's button to DebugCommandHandler and passes the field's text unchanged, so
 * execute does the trimming and the blank check.
 */
package app.bundle

import android.content.DialogInterface
import android.widget.EditText

/** OK of the command line dialog: runs the command written in the field. */
class DebugInputClickListener(
    private val commandHandler: DebugCommandHandler,
    private val editText: EditText
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // which is ignored, so any button wired to this listener runs the command.
        commandHandler.execute(editText.text.toString())
    }
}
