/*
 * Main screen of the calculator app. onCreate builds the drawer and the pager of sheets, picks the
 * Huawei or Google ads path, and creates both consent helpers. It then runs either the changelog
 * or the rating prompt, never both in one launch. onStart refreshes everything tied to the
 * subscription state each time the screen becomes visible, and for non-subscribers starts a
 * consent update whose callback wraps an ad loader. The ads loaders live in static instances
 * shared across activity instances, so onDestroy detaches this activity's consent callback from
 * them and flags the helpers, while lastElementShowed survives recreation through the saved-state
 * bundle.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.pm.PackageInfoCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.ads.consent.ConsentInformation
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.huawei.hms.ads.consent.inter.Consent
import com.huawei.hms.jos.JosApps

import app.purchase.ConsentCallback
import app.topic.AdmobConsentManager
import app.topic.GoogleAdsLoader
import app.topic.GoogleConsentCallback
import app.topic.GoogleConsentInfoListener
import app.topic.TopicSubscriber
import app.scheda.SchedaElement
import app.market.ChangelogDialog
import app.market.InAppReviewManager
import app.market.RatingPromptHelper
import app.listeners2.AppRatingCallback
import app.dispatch2.CallbackDispatcher
import app.huawei.ConsentManager
import app.huawei.ConsentStatusCallbackAdapter
import app.huawei.ConsentUpdateHandler
import app.huawei.InterstitialAdManager
import app.huawei.UpdateCheckCallback
import app.calcoli.ui.BaseActivity
import app.calcoli.ui.BannerAdLoader
import app.calcoli.ui.InterstitialAdLoader

import it.Bratatix.calcoliilluminotecnici.ui.various.FragmentPagerCalcoli
import it.ettoregallina.calcoliilluminotecnici.huawei.R

import java.util.concurrent.TimeUnit

class ActivityMain : BaseActivity() {

    /**
     * Drawer header, assigned in onCreate and read again in onStart to set the app name label;
     * touching it before onCreate throws because it is lateinit.
     */
    private lateinit var header: View
    /**
     * Taken from the static GoogleAdsLoader.instance in onCreate only on the Google path,
     * otherwise it stays null.
     */
    var googleAdsLoader: GoogleAdsLoader? = null // Google Ads
    /**
     * Taken from the static InterstitialAdManager.instance in onCreate only on the Huawei path,
     * otherwise it stays null.
     */
    var huaweiAdsLoader: InterstitialAdManager? = null // Huawei Ads
    /**
     * Both consent helpers are created in every onCreate whichever path is chosen; onStart uses
     * only the one matching that path.
     */
    private var googleConsentHelper: AdmobConsentManager? = null // consensi Google
    private var huaweiConsentHelper: ConsentManager? = null // consensi HMS
    /**
     * Assigned only when the rating branch runs, so it stays null on launches that show the
     * changelog and onDestroy then has nothing to flag.
     */
    private var appRatingHelper: InAppReviewManager? = null // valutazione app
    /**
     * Saved and restored under "LAST_ELEMENT_SHOWED"; null on a fresh start or when the stored
     * value is not a SchedaElement, because of the safe cast.
     */
    var lastElementShowed: SchedaElement? = null
    /**
     * Built in onCreate; onConfigurationChanged, onPostCreate and onOptionsItemSelected all need
     * it set first.
     */
    private lateinit var drawerToggle: ActionBarDrawerToggle
    var hasDetailContainer = false

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarTitle(R.string.app_name)
        setContentView(R.layout.activity_main)

        // Se c'è il fragment container per i dettagli, siamo in modalità due-colonne
        val detailContainer = findViewById<View?>(R.id.detail_fragment_container)
        hasDetailContainer = detailContainer != null

        // Recupera l'ultimo elemento visualizzato
        lastElementShowed = savedInstanceState?.getSerializable(
            "LAST_ELEMENT_SHOWED"
        ) as? SchedaElement

        // Abilita il pulsante home (pulsante indietro nella action bar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Lascia l'ombra solo in modalità due-colonne
        if (!hasDetailContainer) {
            supportActionBar?.elevation = 0f
        }

        // Configura il drawer menu
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        // The same app_name string is passed as both the open and close description.
        drawerToggle = ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name)
        // Registering the toggle as a listener lets it follow the drawer as it slides.
        drawerLayout.addDrawerListener(drawerToggle)

        val navigationView = findViewById<NavigationView>(R.id.navigation_view)
        navigationView.setNavigationItemSelectedListener(CallbackDispatcher(this))
        // Kept in a field because onStart rewrites the name label in this header on every start.
        header = navigationView.getHeaderView(0)
        // Mostra il versionName nell'header del drawer
        val versionTextView = header.findViewById<TextView>(R.id.textview_versione_app)
        // If the package lookup throws NameNotFoundException the catch is empty, so the TextView
        // keeps its layout text; otherwise a versionName of "3.4" becomes "v3.4".
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val version = String.format("v%s", packageInfo.versionName)
            versionTextView.text = version
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // Mostra il fragment con le schede
        if (savedInstanceState == null) {
            // Runs only on a fresh creation; after recreation the FragmentManager restores the
            // fragment itself, so adding it again would put a second pager in the container.
            val transaction = supportFragmentManager.beginTransaction()
            val fragmentPagerCalcoli = FragmentPagerCalcoli()
            transaction.add(R.id.list_fragment_container, fragmentPagerCalcoli)
            transaction.commit()
        }

        // Configura il caricamento della pubblicità
        val callback = ConsentCallback(this)
        // The string comparison always holds, so the Huawei path is taken exactly when
        // isGoogleServicesAvailable reports false.
        val isHuawei = "huawei" == "huawei" && !InterstitialAdManager.isGoogleServicesAvailable(this)

        if (isHuawei) {
            // Huawei Ads: crea una sola istanza del loader e riutilizzala
            if (InterstitialAdManager.instance == null) {
                // Built with applicationContext because the static instance outlives this
                // activity.
                InterstitialAdManager.instance = InterstitialAdManager(applicationContext)
            }
            huaweiAdsLoader = InterstitialAdManager.instance?.also {
                // 3 minutes is 180,000 ms; reapplied on each onCreate even when the instance
                // already existed.
                it.timer.timeout = TimeUnit.MINUTES.toMillis(3)
                // ConsentCallback holds this activity, which is why onDestroy removes it again.
                it.consentCallback = callback
            }
        } else {
            // Google Ads: crea una sola istanza del loader e riutilizzala
            if (GoogleAdsLoader.instance == null) {
                GoogleAdsLoader.instance = GoogleAdsLoader(applicationContext)
            }
            googleAdsLoader = GoogleAdsLoader.instance?.also {
                it.timer.timeout = TimeUnit.MINUTES.toMillis(3)
                it.consentCallback = callback
            }
            GoogleAdsLoader.adsEnabled = false
        }

        // Consensi GDPR
        googleConsentHelper = AdmobConsentManager(this)
        huaweiConsentHelper = ConsentManager(this)

        // Mostra changelog o chiedi di valutare l'app
        val changelogDialog = ChangelogDialog(this, R.raw.changelog, appPreferences)
        val currentVersion = changelogDialog.currentVersion()
        val lastVersion = changelogDialog.preferences.getString("changelog_last_version", null)
        // On the first run nothing is stored yet: the current version is saved and versionChanged
        // is false, so a fresh install shows no changelog. Later runs compare ignoring case, e.g.
        // stored "2.1" and current "2.2" give true, and a null current version also counts as
        // changed.
        val versionChanged = if (lastVersion == null) {
            val editor = changelogDialog.preferences.edit()
            editor.putString("changelog_last_version", changelogDialog.currentVersion())
            editor.apply()
            false
        } else {
            currentVersion == null || !currentVersion.equals(lastVersion, ignoreCase = true)
        }
        // Even after an update the changelog is skipped if changelog_all_avvio is false (default
        // true), and the rating logic runs instead.
        val showChangeLog = versionChanged && appPreferences.getBoolean("changelog_all_avvio", true)
        if (showChangeLog) {
            // Mostra il changelog dopo l'aggiornamento dell'app
            changelogDialog.createDialog(false)?.show()
        } else {
            // Determina se e quando mostrare il popup per valutare l'app
            val appRatingCallback = AppRatingCallback(this)
            val reviewManager = InAppReviewManager(this, R.string.app_name, appRatingCallback)
            reviewManager.forceShow = false
            // useInAppReview chooses between this launch-and-days check and the RatingPromptHelper
            // dialog in the else branch.
            if (reviewManager.useInAppReview) {
                val editor = reviewManager.preferences.edit()
                // Incremented on every onCreate that reaches here, recreations included, and
                // written back by the apply at the end of the branch.
                val launchCount = reviewManager.preferences.getLong("launch_count", 0L) + 1L
                editor.putLong("launch_count", launchCount)
                var firstLaunch = reviewManager.preferences.getLong("date_firstlaunch", 0L)
                if (firstLaunch == 0L) {
                    firstLaunch = System.currentTimeMillis()
                    editor.putLong("date_firstlaunch", firstLaunch)
                }
                // Days to milliseconds, e.g. 3 days gives 3 × 86,400,000 = 259,200,000 ms after
                // the first launch.
                val daysUntilPromptMillis = reviewManager.daysUntilPrompt * 24 * 60 * 60 * 1000L
                // Both thresholds must hold: with 5 launches and 3 days, the 5th launch on day 2
                // shows nothing, the 6th on day 4 shows the review.
                if (launchCount >= reviewManager.launchesUntilPrompt && System.currentTimeMillis() >= firstLaunch + daysUntilPromptMillis) {
                    reviewManager.showReview()
                }
                editor.apply()
            } else {
                val reviewContext = reviewManager.context
                // The fallback prompt reuses the review manager's context, app name and listener.
                val ratingPrompt = RatingPromptHelper(reviewContext, reviewManager.appName, reviewManager.listener)
                ratingPrompt.forceShow = reviewManager.forceShow
                // && binds tighter than ||, so forceShow alone is enough; otherwise both dontshow
                // and rateclicked must be false, and once either is set nothing below runs or is
                // counted.
                if (ratingPrompt.forceShow || !ratingPrompt.preferences.getBoolean("dontshow", false) && !ratingPrompt.preferences.getBoolean("rateclicked", false)) {
                    val editor = ratingPrompt.preferences.edit()
                    if (ratingPrompt.forceShow) {
                        ratingPrompt.showRateDialog()
                    } else {
                        // Raw stored values; launchCount is only incremented after the version
                        // check, so a reset restarts counting at 1.
                        var launchCount = ratingPrompt.preferences.getLong("launch_count", 0L)
                        var eventCount = ratingPrompt.preferences.getLong("event_count", 0L)
                        var firstLaunch = ratingPrompt.preferences.getLong("date_firstlaunch", 0L)
                        val reminderPressed = ratingPrompt.preferences.getLong("date_reminder_pressed", 0L)
                        // Azzera i contatori quando cambia la versione dell'app
                        try {
                            val pm = reviewContext.packageManager
                            var versionCode = -1
                            try {
                                // Stays -1 if the lookup fails; the Long version code is narrowed
                                // to Int.
                                versionCode = PackageInfoCompat.getLongVersionCode(pm.getPackageInfo(reviewContext.packageName, 0)).toInt()
                            } catch (e: PackageManager.NameNotFoundException) {
                            }
                            // The stored default 0 differs from any real code on the first check.
                            // On a mismatch the event count is cleared in storage, while
                            // launchCount is zeroed only in memory and the later write stores 1;
                            // date_firstlaunch is not reset.
                            if (ratingPrompt.preferences.getInt("versioncode", 0) != versionCode) {
                                eventCount = 0L
                                editor.putLong("event_count", 0L)
                                launchCount = 0L
                            }
                            // Stored every time, so the next launch compares against this version.
                            editor.putInt("versioncode", versionCode)
                        } catch (e: Exception) {
                        }
                        val newLaunchCount = launchCount + 1L
                        editor.putLong("launch_count", newLaunchCount)
                        if (firstLaunch == 0L) {
                            firstLaunch = System.currentTimeMillis()
                            editor.putLong("date_firstlaunch", firstLaunch)
                        }
                        // The launch threshold comes first, then either enough days since the
                        // first launch or enough events. With 5 launches, 3 days and 10 events, a
                        // 5th launch on day 1 with 12 events shows the dialog, while with 4 events
                        // it waits for day 3.
                        if (newLaunchCount >= ratingPrompt.context.resources.getInteger(R.integer.appirator_launches_until_prompt)) {
                            val daysUntilPromptMillis = ratingPrompt.context.resources
                                .getInteger(R.integer.appirator_days_until_prompt) * 24 * 60 * 60 * 1000L
                            if (System.currentTimeMillis() >= firstLaunch + daysUntilPromptMillis || eventCount >= ratingPrompt.context.resources
                                    .getInteger(R.integer.appirator_events_until_prompt)) {
                                // With no reminder date the dialog shows at once; otherwise it
                                // waits appirator_days_before_reminding days from the press, e.g.
                                // 2 days means not before press time + 172,800,000 ms.
                                if (reminderPressed == 0L) {
                                    ratingPrompt.showRateDialog()
                                } else {
                                    val daysBeforeRemindingMillis = ratingPrompt.context.resources
                                        .getInteger(R.integer.appirator_days_before_reminding) * 24 * 60 * 60 * 1000L
                                    if (System.currentTimeMillis() >= daysBeforeRemindingMillis + reminderPressed) {
                                        ratingPrompt.showRateDialog()
                                    }
                                }
                            }
                        }
                        // Counters and dates are committed even when no dialog is shown.
                        editor.apply()
                    }
                }
            }
            // Kept only so onDestroy can set its destroyed flag.
            appRatingHelper = reviewManager
        }

        // Inizializza i servizi HMS e controlla gli aggiornamenti
        if ("huawei" == "huawei") {
            JosApps.getJosAppsClient(this, null).init()
            // The update check runs after the HMS client init and reports to an
            // UpdateCheckCallback holding this activity.
            JosApps.getAppUpdateClient(this).checkAppUpdate(this, UpdateCheckCallback(this))
        }

        // Chiede di risolvere i problemi dei Google Play Services
        if ("huawei" == "google") {
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this)
            if (resultCode != ConnectionResult.SUCCESS && googleApiAvailability.isUserResolvableError(resultCode)) {
                try {
                    googleApiAvailability.getErrorDialog(this, resultCode, 2404)?.show()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Synchronize the state of the drawer indicator/affordance with the linked DrawerLayout
        drawerToggle.syncState()
    }

    override fun onStart() {
        super.onStart()

        // Aggiungi al log una chiave per il boolean isPro
        FirebaseCrashlytics.getInstance().setCustomKey("App is PRO", isSubscribed)
        // Push messages of the topic "free" go to non-PRO users only
        TopicSubscriber(this, !isSubscribed).updateSubscription()

        // Aggiorna la label PRO dell'header in navigation drawer
        val appName = if (isSubscribed) {
            // The label is rebuilt on each start, so a subscription change made elsewhere shows
            // when returning, e.g. app name and pro string joined by one space.
            String.format("%s %s", getString(R.string.app_name), getString(R.string.pro))
        } else {
            getString(R.string.app_name)
        }
        header.findViewById<TextView>(R.id.textview_nome_app).text = appName

        // Mostra o nasconde l'opzione paga
        val navigationView = findViewById<NavigationView>(R.id.navigation_view)
        // Hidden for subscribers and shown again if isSubscribed turns false.
        navigationView.menu.findItem(R.id.pro).isVisible = !isSubscribed

        // Carica la pubblicità se l'app non è Pro
        if (!isSubscribed) {
            // Repeats the onCreate test so the consent flow matches the ads loader chosen there.
            if ("huawei" == "huawei" && !InterstitialAdManager.isGoogleServicesAvailable(this)) {
                // Aggiorna lo stato del consenso alla pubblicità
                huaweiConsentHelper?.let {
                    // A new InterstitialAdLoader for this activity is wrapped on every start.
                    val callback = ConsentStatusCallbackAdapter(
                        InterstitialAdLoader(this)
                    )
                    // With providers already loaded, the cached consentStatus is reported at once;
                    // otherwise an update is requested and ConsentUpdateHandler gets both the
                    // helper and the callback.
                    if (it.providers.isNotEmpty()) {
                        callback.onConsentStatus(it.consentStatus)
                    } else {
                        Consent.getInstance(it.context).requestConsentUpdate(
                            ConsentUpdateHandler(it, callback)
                        )
                    }
                }
            } else {
                // Aggiorna lo stato del consenso alla pubblicità
                googleConsentHelper?.let {
                    val googleCallback = GoogleConsentCallback(BannerAdLoader(this))
                    // Skipped once onDestroy has flagged the helper, or when it has no context.
                    if (!it.isDestroyed) {
                        val consentContext = it.context
                        if (consentContext != null) {
                            // GoogleConsentInfoListener receives the helper and a callback
                            // wrapping a BannerAdLoader for this activity.
                            ConsentInformation.getInstance(consentContext)
                                .requestConsentInfoUpdate(arrayOf("pub-0000000000000000"), GoogleConsentInfoListener(it, googleCallback))
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Flags are set and any open consent dialog is dismissed before super.onDestroy, so no
        // dialog stays attached to a finished activity.
        googleConsentHelper?.let {
            it.isDestroyed = true
            it.consentForm?.dismiss()
        }
        huaweiConsentHelper?.let {
            it.dialogShown = true
            it.consentDialog?.dismiss()
        }
        // The ads loaders outlive this activity; they let go of its consent callback.
        if (huaweiAdsLoader?.consentCallback?.activity === this) huaweiAdsLoader?.consentCallback = null
        if (googleAdsLoader?.consentCallback?.activity === this) googleAdsLoader?.consentCallback = null
        appRatingHelper?.destroyed = true
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Same key that onCreate reads; a null element is stored as null and restores to null.
        outState.putSerializable("LAST_ELEMENT_SHOWED", lastElementShowed)
    }

    /**
     * Returns true without inflating anything, so the bar carries only the drawer toggle.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean = true

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (drawerToggle.onOptionsItemSelected(item))
            return true // Passa l'evento delle icone del drawer al drawer menu (es. il tasto indietro)

        // Whatever the toggle does not consume goes to super, but false is returned whatever super
        // decides.
        super.onOptionsItemSelected(item)
        return false
    }

    companion object

}
