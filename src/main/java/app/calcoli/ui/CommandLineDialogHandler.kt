package app.calcoli.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.bundle.DebugCommandHandler
import app.bundle.DebugInputClickListener
import appdata.AppDataBundle
import preferences.BasePreference
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityImpostazioni
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class CommandLineDialogHandler
(
        @JvmField val preference: BasePreference,
        @JvmField val settingsActivity: ActivityImpostazioni
) : (AppDataBundle) -> Unit
{
    override fun invoke(dataBundle: AppDataBundle)
    {
        // Clears the preference summary before the dialog opens.
        preference.summary = null

        // Built before the dialog so the OK listener can hand it the entered command.
        val commandHandler = DebugCommandHandler(
                settingsActivity,
                dataBundle)

        val builder = AlertDialog.Builder(settingsActivity)
        builder.setTitle("${settingsActivity.getString(R.string.command_line)}:")

        @SuppressLint("InflateParams") // No parent view for dialogs
        val view = (settingsActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.debug_input_dialog, null)

        val editText = view.findViewById<EditText>(R.id.commandEditText)
        builder.setView(view)

        builder.setPositiveButton(android.R.string.ok,
                DebugInputClickListener(commandHandler, editText))

        // A null listener lets Cancel simply dismiss the dialog.
        builder.setNegativeButton(android.R.string.cancel, null)

        val dialog = builder.create()
        // The window exists once create() has run; the visible input state opens the keyboard
        // together with the dialog.
        dialog.window!!.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.show()
    }
}
