/*
 * Builds the about screen and routes its clicks. onCreateView inflates the layout and makes the
 * fragment the click listener for every button and social icon. It also creates the
 * BrowserLauncher and keeps the TopAboutView. onClick then dispatches on the view id. The contact
 * dialog hands its two choices to AboutDialogListener. onResume sets the shown app name and a
 * seventh-touch logo hook. Both lateinit fields are assigned in onCreateView, so clicks and
 * onResume depend on it having run.
 */
package it.Bratatix.calcoliilluminotecnici.ui.various

import app.huawei.UpdateCheckCallback
import app.listeners2.AppRatingCallback
import app.market.ChangelogDialog
import app.util.BrowserLauncher
import app.util.FeedbackEmailer
import app.util.htmlToSpanned
import com.huawei.hms.jos.JosApps
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import it.Bratatix.androidutilsx.ui.TopAboutView
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityEsportaListaCalcoli
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityFaq
import it.Bratatix.translatortoolx.activity.ActivityTranslatorMain
import it.ettoregallina.calcoliilluminotecnici.huawei.BuildConfig
import it.ettoregallina.calcoliilluminotecnici.huawei.R

class FragmentAbout : GeneralFragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView; every social icon click goes through it.
     */
    lateinit var pageOpener: BrowserLauncher
    lateinit var topAboutView: TopAboutView

    override fun onClick(v: View) {
        when (v.id) {
            R.id.traduciButton -> {
                val intent = Intent(context, ActivityTranslatorMain::class.java)
                startActivity(intent)
            }
            R.id.votaButton -> {
                // Throws if the fragment is detached when the click arrives.
                val context = context!!
                AppRatingCallback(context).openCurrentAppPage()
            }
            R.id.changelogButton -> {
                // createDialog may return null, in which case no dialog appears.
                ChangelogDialog(context!!, R.raw.changelog, preferences).createDialog(true)?.show()
            }
            R.id.contattaButton -> {
                val context = context!!
                AlertDialog.Builder(context)
                        .setMessage(R.string.contatta_dialog)
                        .setPositiveButton(R.string.faq, AboutDialogListener(0, this))
                        .setNeutralButton(R.string.contatta, AboutDialogListener(1, this))
                        .setNegativeButton(android.R.string.cancel, null)
                        .create()
                        .show()
            }
            R.id.verificaButton -> {
                // If the fragment has no activity, no check is started.
                activity?.let {
                    // The activity serves both to obtain the update client and as the caller of
                    // the check; UpdateCheckCallback receives the outcome.
                    JosApps.getAppUpdateClient(it).checkAppUpdate(it, UpdateCheckCallback(it))
                }
            }
            // Social
            R.id.facebookImageView -> {
                // Stays the web address when the Facebook app is not installed, because the
                // NameNotFoundException below leaves uri untouched.
                var uri = "https://www.facebook.com/ExampleDev"
                try {
                    val packageInfo = pageOpener.context.packageManager.getPackageInfo("com.facebook.katana", 0)
                    // API 28 and later read longVersionCode, narrowed to Int, while older versions
                    // read versionCode.
                    val versionCode =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                                packageInfo.longVersionCode.toInt()
                            else
                                packageInfo.versionCode
                    // Installed versions at or above the threshold get the facewebmodal deep link,
                    // and older ones get the page deep link.
                    if (versionCode >= 3002850)
                        uri = "fb://facewebmodal/f?href=https://www.facebook.com/ExampleDev"
                    else
                        uri = "fb://page/ExampleDev"
                } catch (ignored: PackageManager.NameNotFoundException) {
                }

                pageOpener.openUrl(uri)
            }
            R.id.twitterImageView -> pageOpener.openUrl("https://twitter.com/example_dev")
            R.id.linkedinImageView -> pageOpener.openUrl("https://www.linkedin.com/company/exampledev/")
            R.id.pinterestImageView -> pageOpener.openUrl("https://www.pinterest.com/exampledev/")
            R.id.youtubeImageView -> pageOpener.openUrl("https://youtu.be/ExampleVideo")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.fragment_about, container, false)

        val privacyPolicyTextView = layout.findViewById<TextView>(R.id.privacyPolicyTextView)
        layout.findViewById<View>(R.id.changelogButton).setOnClickListener(this)
        layout.findViewById<View>(R.id.votaButton).setOnClickListener(this)
        layout.findViewById<View>(R.id.contattaButton).setOnClickListener(this)
        layout.findViewById<View>(R.id.traduciButton).setOnClickListener(this)
        layout.findViewById<View>(R.id.verificaButton).setOnClickListener(this)

        layout.findViewById<View>(R.id.facebookImageView).setOnClickListener(this)
        layout.findViewById<View>(R.id.twitterImageView).setOnClickListener(this)
        layout.findViewById<View>(R.id.linkedinImageView).setOnClickListener(this)
        layout.findViewById<View>(R.id.pinterestImageView).setOnClickListener(this)
        layout.findViewById<View>(R.id.youtubeImageView).setOnClickListener(this)

        // Throws at once if the layout lacks this view, rather than later in onResume.
        topAboutView = layout.findViewById<TopAboutView>(R.id.top_about_view)!!
        pageOpener = BrowserLauncher(requireContext())
        // Without LinkMovementMethod the link span inside the text would not respond to taps.
        privacyPolicyTextView.movementMethod = LinkMovementMethod.getInstance()
        privacyPolicyTextView.text = htmlToSpanned("<a href=\"https://www.developer.example/privacy-policy/\">Privacy Policy</a>")

        // Rimuovi la possibilità di controllare disponibilità aggiornamenti su Huawei
        if (BuildConfig.FLAVOR == "huawei") {
            // The verifica button keeps its listener, but a view that is GONE receives no taps.
            layout.findViewById<View>(R.id.check_update_tablerow).visibility = View.GONE
        }

        return layout
    }

    override fun onResume() {
        super.onResume()

        // Set again on every resume; touching the logo the seventh time opens the calculation
        // export screen.
        topAboutView.setOn7thTouchLogoListener(Runnable {
            val intent = Intent(context, ActivityEsportaListaCalcoli::class.java)
            startActivity(intent)
        })

        // When purchased the title reads as the app name, a space, then the pro string, through
        // the "%s %s" format.
        topAboutView.appName = (
                if (isPurchased) String.format("%s %s", getString(R.string.app_name), getString(R.string.pro))
                else getString(R.string.app_name)
                )
    }

    /**
     * The owner is typed Any and cast inside each branch, so any owner other than a FragmentAbout
     * throws a ClassCastException on click.
     */
    class AboutDialogListener(val kind: Int, val owner: Any) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            when (kind) {
                0 -> {
                    owner as FragmentAbout
                    val intent = Intent(owner.activity, ActivityFaq::class.java)
                    owner.startActivity(intent)
                }
                1 -> {
                    owner as FragmentAbout
                    // Throws if the fragment has been detached by the time the dialog button is
                    // pressed.
                    val context = owner.context!!
                    val emailSender = FeedbackEmailer(context, "contact@developer.example", context.getString(R.string.contatta))
                    emailSender.buildBody(R.string.app_name, false)
                    emailSender.sendEmail()
                }
                else -> throw NullPointerException()
            }
        }
    }
}
