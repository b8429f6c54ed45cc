package app.calcoli.ui

import android.widget.Toast
import app.ui.ColoredToast
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityImpostazioni

class SettingsMessageHandler(private val settingsActivity: ActivityImpostazioni) : (String?) -> Unit
{
    override fun invoke(s: String?)
    {
        // Shows a non-null message as a long colored toast; a null message shows nothing.
        if (s != null)
            ColoredToast.makeColoredToast(settingsActivity, s, Toast.LENGTH_LONG).show()
    }
}
