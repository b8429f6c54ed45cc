/*
 * Builds a mailto intent for user feedback and opens it through a chooser. Either constructor sets
 * the subject and the chooser title. The Activity constructor derives both from the app label,
 * with spaces turned into underscores in the subject. Calling buildBody before sendEmail fills the
 * body with the app name, PRO or FREE, and the installed version. sendEmail then percent-encodes
 * the body into the URI.
 */
package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import app.ui.ColoredToast
import java.util.Locale

/** Format: "appName + PRO/FREE + (v + version + Android)"
 */
class FeedbackEmailer {
    val context: Context
    var subject: String
    var body: String? = null
    var chooserTitle: String

    constructor(context: Context, subject: String, chooserTitle: String) {
        this.context=context;
        this.subject=subject;
        this.chooserTitle=chooserTitle; //The title of the chooser Dialog
        body="";
    }

    constructor(activity: Activity) {
        this.context = activity
        this.subject = this.getAppName(activity).replace(" ", "_") + "_Screenshot.png"
        this.chooserTitle = this.getAppName(activity) + " Screenshot"
    }

    fun buildBody(appName: Int, pro: Boolean) {
        val appName = context.getString(appName)
        var versionName: String? = ""
        val pm = context.packageManager
        try {
            // If the package lookup fails, versionName stays empty, and the text reads for example
            // "App FREE (v Android)".
            versionName = pm.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
        }

        this.body = "" + appName + (if (pro) " PRO" else " FREE") + " (v" + versionName + " Android)"
    }

    private fun getAppName(context: Context): String {
        // The application label must be a string resource here, since labelRes is 0 when it is
        // not.
        val stringId = context.applicationInfo.labelRes
        return context.getString(stringId)
    }

    fun sendEmail() {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        val uriText = String.format(
            Locale.ENGLISH, "mailto:%s?subject=%s&body=%s"
            , this.subject
            , Uri.encode(body)
            , Uri.encode(""))
        val uri = Uri.parse(uriText)
        emailIntent.data = uri
        try {
            // The chooser lets the user pick a mail app; if no activity can take the intent, a
            // long toast appears and the stack trace is printed.
            this.context.startActivity(Intent.createChooser(emailIntent, this.chooserTitle))
        } catch (e: ActivityNotFoundException) {
            ColoredToast.makeColoredToast(this.context, "E-mail app not found!", Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }
}
