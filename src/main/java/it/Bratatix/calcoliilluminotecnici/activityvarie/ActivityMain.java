/*
 * Builds the main screen: a navigation drawer whose header shows the app name and version, and a
 * pager with one tab per entry of the shared section list. onCreate wires the drawer, pager and
 * tabs, and reuses or creates the Huawei or Google interstitial manager depending on whether
 * Google services are available. On a launch it shows either the changelog or runs the
 * rating-prompt counters, never both. onStart refreshes the pro-dependent header and menu,
 * requests ad consent for non-pro users, and may select the "preferiti" tab. onDestroy flags the
 * consent managers and rater as destroyed and dismisses their open dialogs.
 */
package it.Bratatix.calcoliilluminotecnici.activityvarie;

import lib.utils.dialogs.AppRater;
import lib.utils.dialogs.Changelog;
import lib.utils.dialogs.RateManager;
import lib.utils.app.RateButtonsListener;
import lib.utils.app.activity.BaseActivity;
import lib.utils.app.activity.NavigationItemListener;
import lib.utils.app.activity.GoogleConsentListener;
import lib.utils.app.activity.HuaweiConsentListener;
import lib.utils.app.pager.MainPagerAdapter;
import lib.utils.app.pager.SectionsList;
import lib.utils.ads.ConsentUpdateListener;
import lib.utils.ads.GoogleConsentManager;
import lib.utils.ads.GoogleInterstitialManager;
import lib.utils.sections.Section;
import lib.utils.sections.SectionsAdapter;
import lib.huawei.services.AppUpdateCallback;
import lib.huawei.services.HuaweiConsentManager;
import lib.huawei.services.HuaweiConsentUpdateListener;
import lib.huawei.services.HuaweiInterstitialManager;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.huawei.hms.ads.consent.inter.Consent;
import com.huawei.hms.jos.JosApps;

import it.Bratatix.androidutilsx.jni.AndroidUtilsNativeLib;
import it.Bratatix.schedecalcolix.FixedViewPager;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import java.util.List;

/**
 * Attività iniziale dell'applicazione, contenente il menu a tendina ed
 * il menu a tabs.
 */

public class ActivityMain extends BaseActivity {

	static {
		// Runs once when the class is initialized, so the native library is loaded before onCreate
		// calls into it through JNI; if the library is missing, class initialization fails.
		System.loadLibrary("androidutils-native-lib");
	}

	public ActionBarDrawerToggle drawerToggle;
	public DrawerLayout drawerLayout;
	public NavigationView navigationView;
	public View navHeader;

	public TabLayout tabLayout;
	public RateManager ratingHelper;
	public MainPagerAdapter pagerAdapter;
	public List<Section> sections;

	/**
	 * Only one of the two interstitial managers is assigned in onCreate, depending on Google
	 * availability; the other stays null. Both consent managers are always created.
	 */
	public GoogleInterstitialManager adsConsentHelper;
	public HuaweiInterstitialManager adsHelper;
	public GoogleConsentManager consentForm;
	public HuaweiConsentManager consentManager;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwards the new configuration so the drawer toggle can update its home-button
		// indicator.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* Imposto la toolbar */
		setActionBarTitle(R.string.app_name);
		setContentView(R.layout.activity_main);
		if(AndroidUtilsNativeLib.lfrew23FromJNI() > 200)
			getSupportFragmentManager().getFragments().clear();
		setActionBarTitle(R.string.app_name);

		drawerLayout = findViewById(R.id.drawer_layout);
		// The same string serves as both the open and the close accessibility description of the
		// drawer toggle.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
		drawerLayout.addDrawerListener(drawerToggle);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		/* Inizializzo il navigationView */
		navigationView = findViewById(R.id.navigation);
		navigationView.setNavigationItemSelectedListener(
				new NavigationItemListener(this));

		TextView textViewVersione;
		navHeader = navigationView.getHeaderView(0);
		textViewVersione = navHeader.findViewById(R.id.textview_versione_app);
		// If the package lookup fails, the exception is swallowed and the version label keeps its
		// layout text.
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			textViewVersione.setText(String.format("v%s", pInfo.versionName));
		} catch (PackageManager.NameNotFoundException ignored) {
		}

		/* Carico l'adapter */
		new SectionsList();
		sections = SectionsList.sections;
		FragmentManager fm = getSupportFragmentManager();
		pagerAdapter = new MainPagerAdapter(this, sections, fm);

		/* Mostro le tabs con le sezioni */
		FixedViewPager pager = findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		tabLayout = findViewById(R.id.tab_layout);
		tabLayout.setupWithViewPager(pager);
		// Assumes setupWithViewPager created exactly one tab per section, in section order;
		// getTabAt returns null for a missing index, so fewer tabs would throw here.
		for(int i=0; i<sections.size(); i++)
			tabLayout.getTabAt(i).setIcon(sections.get(i).iconRes);

		/* Rimuovo l'elevazione della toolbar (appbar) */
		getSupportActionBar().setElevation(0f);
		ViewCompat.setElevation(tabLayout, 6f);

		// Each manager is a static singleton reused across activity recreations and built with the
		// application context, so it does not hold this activity. The interval is 3 × 60000 =
		// 180000 ms, three minutes.
		HuaweiInterstitialManager.testMode = false;
		if (!HuaweiInterstitialManager.isGoogleAvailable(this)) {
			HuaweiInterstitialManager m = HuaweiInterstitialManager.instance;
			if (m == null) {
				Context applicationContext = getApplicationContext();
				m = new HuaweiInterstitialManager(applicationContext, null);
				HuaweiInterstitialManager.instance = m;
			}
			adsHelper = m;
			adsHelper.intervalTimer.interval = 3L * 60000;
		}
		else {
			GoogleInterstitialManager m = GoogleInterstitialManager.instance;
			if (m == null) {
				Context applicationContext = getApplicationContext();
				m = new GoogleInterstitialManager(applicationContext, null);
				GoogleInterstitialManager.instance = m;
			}
			adsConsentHelper = m;
			adsConsentHelper.intervalTimer.interval = 3L * 60000;
			GoogleInterstitialManager.testMode = false;
		}
		consentForm = new GoogleConsentManager(this);
		consentManager = new HuaweiConsentManager(this);

		/* Changelog */
		boolean chiudi = false;
		Dialog changelogDialog;
		SharedPreferences.Editor editor;
		Changelog changelog = new Changelog(this,R.raw.changelog,
				getPrefs());
		String versioneString = changelog.getVersion();
		// A missing stored version means a first run: the current version is saved and no
		// changelog is shown. Otherwise the changelog is due when the current version is null or
		// differs, ignoring case, e.g. stored "1.2" and current "1.3". The stored value is not
		// rewritten in that branch here.
		String ultimaVersione = changelog.prefs.getString("changelog_last_version", null);
		if(ultimaVersione==null) {
			editor = changelog.prefs.edit();
			editor.putString("changelog_last_version",
					changelog.getVersion());
			editor.apply();
		} else
			chiudi = versioneString == null || !versioneString.equalsIgnoreCase(ultimaVersione);
		// The "changelog_all_avvio" preference defaults to true, so a due changelog shows unless
		// the user turned it off.
		boolean mostraChangelog = chiudi && getPrefs().getBoolean("changelog_all_avvio",
				true);
		if(mostraChangelog) {
			changelogDialog = changelog.getDialog(false);
			if(changelogDialog!=null)
				changelogDialog.show();
		}

		/* Rater */
		if(!mostraChangelog){
			RateButtonsListener clickSulPulsanteListener = new RateButtonsListener(this);
			ratingHelper = new RateManager(this, R.string.app_name,
					clickSulPulsanteListener);
			ratingHelper.forceShow = false;
			if (ratingHelper.useInternalCounter) {
				SharedPreferences.Editor raterEditor = ratingHelper.prefs.edit();
				// The launch counter is incremented on every launch, and the first-launch time is
				// stored once. The dialog needs both enough launches and enough elapsed days, e.g.
				// 3 days is 3 × 24 × 60 × 60 × 1000 = 259200000 ms after the first launch.
				long launchCount = ratingHelper.prefs.getLong("launch_count", 0L) + 1L;
				raterEditor.putLong("launch_count", launchCount);
				long firstLaunch = ratingHelper.prefs.getLong("date_firstlaunch", 0L);
				if (firstLaunch == 0L) {
					firstLaunch = System.currentTimeMillis();
					raterEditor.putLong("date_firstlaunch", firstLaunch);
				}
				long daysUntilPrompt = ratingHelper.daysUntilPrompt * 24 * 60 * 60 * 1000L;
				if (launchCount >= ratingHelper.launchesUntilPrompt && System.currentTimeMillis() >= firstLaunch + daysUntilPrompt)
					ratingHelper.showDialog();
				raterEditor.apply();
			} else {
				AppRater appRater = new AppRater(ratingHelper.activity, ratingHelper.appName, ratingHelper.listener);
				appRater.forceShow = ratingHelper.forceShow;
				// Unless forced, the prompt is skipped for good once "dontshow" or "rateclicked"
				// is set.
				if (appRater.forceShow || !appRater.prefs.getBoolean("dontshow", false) && !appRater.prefs.getBoolean("rateclicked", false)) {
					SharedPreferences.Editor raterEditor = appRater.prefs.edit();
					if (appRater.forceShow) {
						appRater.showDialog();
					} else {
						long launchCount = appRater.prefs.getLong("launch_count", 0L);
						long eventCount = appRater.prefs.getLong("event_count", 0L);
						long firstLaunch = appRater.prefs.getLong("date_firstlaunch", 0L);
						long reminderPressed = appRater.prefs.getLong("date_reminder_pressed", 0L);
						/* Azzero i contatori se la versione dell'app è cambiata */
						try {
							Context raterContext = appRater.context;
							PackageManager raterPackageManager = raterContext.getPackageManager();
							// The version code stays -1 if the package lookup fails. On API 28 and
							// above it comes from getLongVersionCode, otherwise from the older int
							// field, and is then cast to int to match the stored int.
							int versionCode = -1;
							try {
								PackageInfo packageInfo = raterPackageManager.getPackageInfo(raterContext.getPackageName(), 0);
								versionCode = (int) (Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode()
										: packageInfo.versionCode);
							} catch (PackageManager.NameNotFoundException ignored) {
							}
							// A new version code resets the counters. For example, with a stored
							// code of 5, a current code of 6 and launch_count 10, launchCount
							// becomes 0, so launch_count is written as 1 below and event_count as
							// 0.
							if (appRater.prefs.getInt("versioncode", 0) != versionCode) {
								eventCount = 0L;
								launchCount = 0L;
								raterEditor.putLong("event_count", 0L);
							}
							raterEditor.putInt("versioncode", versionCode);
						} catch (Exception ignored) {
						}
						long newLaunchCount = launchCount + 1L;
						raterEditor.putLong("launch_count", newLaunchCount);
						if (firstLaunch == 0L) {
							firstLaunch = System.currentTimeMillis();
							raterEditor.putLong("date_firstlaunch", firstLaunch);
						}
						// The prompt needs the launch threshold and then either enough days since
						// the first launch or enough recorded events.
						if (newLaunchCount >= appRater.context.getResources()
								.getInteger(R.integer.appirator_launches_until_prompt)) {
							long daysUntilPrompt = appRater.context.getResources()
									.getInteger(R.integer.appirator_days_until_prompt)
									* 24 * 60 * 60 * 1000L;
							if (System.currentTimeMillis() >= firstLaunch + daysUntilPrompt || eventCount >= appRater.context.getResources()
									.getInteger(R.integer.appirator_events_until_prompt)) {
								// If the user has never pressed "remind", the dialog shows at
								// once; otherwise it waits the reminder delay in days after that
								// press.
								if (reminderPressed == 0L) {
									appRater.showDialog();
								} else {
									long daysBeforeReminding = appRater.context.getResources()
											.getInteger(R.integer.appirator_days_before_reminding)
											* 24 * 60 * 60 * 1000L;
									if (System.currentTimeMillis() >= daysBeforeReminding + reminderPressed) {
										appRater.showDialog();
									}
								}
							}
						}
						raterEditor.apply();
					}
				}
			}
		}
		// Initializes the Huawei app client, then asks for an available update; the callback
		// receives this activity.
		JosApps.getJosAppsClient(this, null).init();
		JosApps.getAppUpdateClient(this).checkAppUpdate(this, new AppUpdateCallback(this));
	}

	@Override
	public void onDestroy() {
		// Marks both consent managers as destroyed and dismisses any form or dialog still open, so
		// they do not outlive the activity window.
		GoogleConsentManager f = consentForm;
		f.destroyed = true;
		ConsentForm cf = f.form;
		if(cf != null)
			cf.dismiss();
		HuaweiConsentManager m = consentManager;
		m.destroyed = true;
		Dialog d = m.dialog;
		if(d != null)
			d.dismiss();
		// ratingHelper is null on launches that showed the changelog, hence the check.
		if(ratingHelper!=null)
			ratingHelper.destroyed = true;

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Lets the toggle consume home-button presses to open or close the drawer before the
		// default handling runs.
		if(drawerToggle.onOptionsItemSelected(item))
			return true;
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Syncs the indicator with the drawer state after any restored state has been applied.
		drawerToggle.syncState();
	}

	@Override
	public void onStart() {
		super.onStart();

		/* Header a tendina */
		getPackageManager();
		// Records the pro status as a Crashlytics custom key and appends the pro label to the
		// header name for pro users.
		FirebaseCrashlytics.getInstance().setCustomKey("App is PRO", isPro());
		String nomeApp;
		if(isPro())
			nomeApp = String.format("%s %s",
					getString(R.string.app_name),
					getString(R.string.pro));
		else
			nomeApp = getString(R.string.app_name);
		((TextView)navHeader.findViewById(R.id.textview_nome_app)).setText(nomeApp);
		// Hides the pro menu entry once the app is already pro.
		navigationView.getMenu().findItem(R.id.pro).setVisible(!isPro());

		if(!isPro()) {
			if(!HuaweiInterstitialManager.isGoogleAvailable(this)) {
				HuaweiConsentManager manager = consentManager;
				HuaweiConsentListener listener = new HuaweiConsentListener(
						this);
				// Reuses the cached Huawei consent status when options are already loaded;
				// otherwise it requests a fresh update that reports to the same listener.
				if (!manager.consentOptions.isEmpty())
					listener.onConsentStatus(manager.consentStatus);
				else
					Consent.getInstance(manager.context).requestConsentUpdate(new HuaweiConsentUpdateListener(manager, listener));
			}
			else {
				GoogleConsentManager manager = consentForm;
				GoogleConsentListener listener = new GoogleConsentListener(
						this);
				// The Google consent request is skipped once the manager is flagged destroyed or
				// has no context.
				if (!manager.destroyed) {
					Context context = manager.context;
					if (context != null) {
						ConsentInformation consentInformation = ConsentInformation.getInstance(context);
						String[] publisherIds = {"pub-0000000000000000"};
						ConsentUpdateListener updateListener = new ConsentUpdateListener(manager, listener);
						consentInformation.requestConsentInfoUpdate(publisherIds, updateListener);
					}
				}
			}
		}

		/* Mostro preferiti all'avvio? */
		if(getPrefs().getBoolean("mostra_preferiti_all_avvio",
				false)) {
			SectionsAdapter pagerAdapter2 = pagerAdapter;
			TabLayout tabLayout2 = tabLayout;
			boolean sezionePreferitiTrovata = false;
			int i;
			// Searches for the section whose key is "preferiti". If none is found, the index is
			// set to -1, getTabAt returns null and no tab is selected.
			for(i = 0; i< pagerAdapter2.sections.size(); i++) {
				if(pagerAdapter2.sections.get(i).key.equals("preferiti")) {
					sezionePreferitiTrovata = true;
					break;
				}
			}
			if(!sezionePreferitiTrovata)
				i = -1;
			TabLayout.Tab tabPreferiti = tabLayout2.getTabAt(i);
			if(tabPreferiti != null)
				tabPreferiti.select();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returns true without inflating any items, so the action bar shows no options beyond the
		// drawer toggle.
		return true;
	}
}
