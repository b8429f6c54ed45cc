/*
 * Routes taps on settings entries to actions picked by an integer fixed at construction. The
 * actions are saving or loading a settings backup through the system document picker, confirming a
 * reorder or an app reset through dialogs backed by SettingsDialogListener, opening the licence or
 * translator screens, and renewing ad consent. Backups use startActivityForResult with
 * ActivityImpostazioni's request codes, so that activity handles the chosen document. The consent
 * branch compares constant flavor strings, so on this build the Huawei consent path is the one
 * taken.
 */
package app.calcoli.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.huawei.ConsentManager;
import app.huawei.ConsentToastListener;
import app.topic.AdmobConsentManager;
import app.ui.ColoredToast;
import com.google.ads.consent.ConsentInformation;
import com.huawei.hms.ads.consent.inter.Consent;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityImpostazioni;
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityLicenza;
import it.Bratatix.translatortoolx.activity.ActivityTranslatorMain;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SettingsItemClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityImpostazioni settingsActivity;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ActivityImpostazioni activity = settingsActivity;
                // CREATE_DOCUMENT asks the user where to write; the suggested title is the app
                // name, " - Settings - " and an eight-digit yyyyMMdd stamp, ending in .zip.
                Intent intentBackup = new Intent("android.intent.action.CREATE_DOCUMENT");
                intentBackup.addCategory("android.intent.category.OPENABLE");
                intentBackup.setType("*/*");
                String appName = activity.getString(R.string.app_name);
                Date currentTime = new Date();
                // Locale.ENGLISH keeps the stamp in ASCII digits whatever the device locale is.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
                String ts = formatter.format(currentTime);
                String backupFileName = appName + " - Settings - " + ts + ".zip";
                intentBackup.putExtra("android.intent.extra.TITLE", backupFileName);
                try {
                    activity.startActivityForResult(intentBackup, ActivityImpostazioni.REQUEST_SALVA_BACKUP_IMPOSTAZIONI);
                    return;
                } catch (ActivityNotFoundException eBackup) {
                    ColoredToast.makeColoredToast(activity, "File management activity not found", Toast.LENGTH_LONG).show();
                    return;
                }
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(settingsActivity);
                builder.setTitle(it.ettoregallina.calcoliilluminotecnici.huawei.R.string.ordina_calcoli);
                builder.setMessage(it.ettoregallina.calcoliilluminotecnici.huawei.R.string.nuova_descrizione_ordinamento);
                // Positive opens the main activity for reordering (action 0), neutral clears the
                // saved order first (action 1), and cancel only dismisses.
                builder.setPositiveButton(it.ettoregallina.calcoliilluminotecnici.huawei.R.string.ordina_calcoli, new SettingsDialogListener(settingsActivity, 0));
                builder.setNeutralButton(it.ettoregallina.calcoliilluminotecnici.huawei.R.string.ordine_originale, new SettingsDialogListener(settingsActivity, 1));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.create().show();
                return;
            case 2:
                ActivityImpostazioni activity3 = settingsActivity;
                Intent intentLicense = new Intent(activity3, ActivityLicenza.class);
                activity3.startActivity(intentLicense);
                return;
            case 3:
                Intent intentRestore = new Intent("android.intent.action.OPEN_DOCUMENT");
                intentRestore.addCategory("android.intent.category.OPENABLE");
                intentRestore.setType("*/*");
                try {
                    settingsActivity.startActivityForResult(intentRestore, ActivityImpostazioni.REQUEST_CARICA_BACKUP_IMPOSTAZIONI);
                    return;
                } catch (ActivityNotFoundException eRestore) {
                    ColoredToast.makeColoredToast(settingsActivity, "File management activity not found", Toast.LENGTH_LONG).show();
                    return;
                }
            case 4:
                if (kotlin.jvm.internal.Intrinsics.areEqual("huawei", "google")) {
                    AdmobConsentManager admobConsentManager = settingsActivity.admobConsentManager;
                    Context context = admobConsentManager.context;
                    boolean consentRequired = context != null && ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
                    if (consentRequired) {
                        admobConsentManager.requestConsent(new SettingsMessageHandler(settingsActivity));
                    }
                } else if (kotlin.jvm.internal.Intrinsics.areEqual("huawei", "huawei")) {
                    ConsentManager.Companion.getClass();
                    // consentRequired is a nullable Boolean, so comparing it with TRUE treats null
                    // like false, and no update is requested.
                    if (kotlin.jvm.internal.Intrinsics.areEqual(ConsentManager.consentRequired, Boolean.TRUE)) {
                        ConsentManager huaweiAdsConsent = settingsActivity.huaweiAdsConsent;
                        // The outcome of the consent update is reported through
                        // ConsentToastListener.
                        Consent.getInstance(huaweiAdsConsent.context).requestConsentUpdate(new ConsentToastListener(huaweiAdsConsent, null));
                    }
                }
                return;
            case 5:
                Intent intentTranslatorTool = new Intent(settingsActivity, ActivityTranslatorMain.class);
                settingsActivity.startActivity(intentTranslatorTool);
                return;
            default:
                // Covers any value other than 0 to 5; the reset itself runs only after OK, through
                // SettingsDialogListener action 2.
                AlertDialog.Builder resetBuilder = new AlertDialog.Builder(settingsActivity);
                resetBuilder.setTitle(it.ettoregallina.calcoliilluminotecnici.huawei.R.string.reset_app_titolo);
                resetBuilder.setMessage(it.ettoregallina.calcoliilluminotecnici.huawei.R.string.reset_app_messaggio);
                resetBuilder.setPositiveButton(android.R.string.ok, new SettingsDialogListener(settingsActivity, 2));
                resetBuilder.setNegativeButton(android.R.string.cancel, null);
                resetBuilder.create().show();
                return;
        }
    }

    public SettingsItemClickListener(ActivityImpostazioni activityImpostazioni, int action) {
        this.action = action;
        // The switch has only a default branch, so every action value stores the activity the same
        // way.
        switch (action) {
            default:
                this.settingsActivity = activityImpostazioni;
                return;
        }
    }
}
