/*
 * Receives the text typed in the settings command-line dialog, through DebugInputClickListener,
 * and answers with a long coloured toast on the given activity; execute does not read dataBundle.
 */
package app.bundle

import android.widget.Toast
import app.ui.ColoredToast
import appdata.AppDataBundle
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityImpostazioni

/**
 * Runs a command typed on the settings' command line, with the app data gathered for it. No
 * command is defined, so every command is reported as unknown.
 */
class DebugCommandHandler(val activity: ActivityImpostazioni, val dataBundle: AppDataBundle) {
    fun execute(command: String) {
        // Whitespace-only input returns without a toast; other input is trimmed before it is
        // shown, e.g. " x " shows "Unknown command: x".
        if (command.isBlank()) return
        ColoredToast.makeColoredToast(activity, "Unknown command: " + command.trim(), Toast.LENGTH_LONG).show()
    }
}
