package app.calcoli.ui

import android.widget.Toast
import app.purchase.SettingsManager
import app.ui.ColoredToast
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityLicenza
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class SubscriptionRestoreHandler(private val activity: ActivityLicenza) : (String?) -> Unit
{
    override fun invoke(s: String?)
    {
        // Restores the default summary whatever the outcome.
        activity.preferenceRipristinoSottoscrizioni.setSummary(R.string.butils_ripristina_sottoscrizione_descrizione)

        // Null means no error: reload the license from the network with a progress dialog but no
        // error dialogs; otherwise show the text.
        if (s == null)
            SettingsManager.getInstance(activity).refreshLicense(
                    forceNetworkLoad=true,
                    showProgressDialog=activity,
                    showErrorDialogs=false)
        else
            ColoredToast.makeColoredToast(activity, s, Toast.LENGTH_LONG).show()
    }
}
