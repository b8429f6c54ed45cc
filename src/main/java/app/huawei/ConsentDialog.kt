/*
 * Builds the personalised-ads consent prompt from the provider list. The chosen ConsentStatus
 * value goes to whatever listener is set when the user answers.
 */
package app.huawei

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.huawei.hms.ads.consent.bean.AdProvider
import com.huawei.hms.ads.consent.constant.ConsentStatus
import it.ettoregallina.calcoliilluminotecnici.huawei.R

/**
 * Asks the user whether the listed ad providers may show personalized ads; the choice goes to
 * listener as a ConsentStatus value.
 */
class ConsentDialog(context: Context, providers: List<AdProvider>) : AlertDialog(context) {

    /**
     * Set this before the user answers. With no listener the buttons only close the dialog and the
     * choice is lost.
     */
    var listener: ConsentManager.ConsentStatusCallback? = null

    init {
        setTitle(R.string.consenso_annunci_personalizzati)
        // Provider names are joined with ", ", so providers A and B give "A, B".
        setMessage(context.getString(R.string.consenso_annunci_messaggio, providers.joinToString(", ") { it.name }))
        // Only the positive and negative buttons report a choice; closing the dialog any other way
        // reports nothing here.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.annunci_personalizzati)) { _, _ ->
            listener?.onConsentStatus(ConsentStatus.PERSONALIZED.value)
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.annunci_non_personalizzati)) { _, _ ->
            listener?.onConsentStatus(ConsentStatus.NON_PERSONALIZED.value)
        }
    }
}
