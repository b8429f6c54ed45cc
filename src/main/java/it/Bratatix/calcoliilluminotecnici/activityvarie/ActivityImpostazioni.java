/*
 * Builds the settings screen in code and keeps its licence rows up to date. onCreate checks
 * whether any package from ProKeyFinder is installed and creates the consent, ads and startup
 * helpers. It then fills five PreferenceCategoryView groups, most rows just getting a library
 * listener, and shows them in a PreferenceScreenView. onStart recomputes the subscription summary
 * from stored purchases and sets the restore and ad-consent rows. onActivityResult and
 * onRequestPermissionsResult react to fixed request codes, and the latter runs exportBackup or
 * importBackup, which use FileChooserDialog and BackupManager to write or read a zip.
 */
package it.Bratatix.calcoliilluminotecnici.activityvarie;

import androidlib.core.app.ProKeyFinder;
import androidlib.core.app.StartupActionHandler;
import androidlib.core.app.activities.AdConsentClickListener;
import androidlib.core.app.activities.BackupClickListener;
import androidlib.core.app.activities.BaseActivity;
import androidlib.core.app.activities.CommandLineClickListener;
import androidlib.core.app.activities.HideProKeyIconClickListener;
import androidlib.core.app.activities.LanguageChangeListener;
import androidlib.core.app.activities.ResetAppClickListener;
import androidlib.core.app.activities.RestartAppClickListener;
import androidlib.core.app.activities.RestoreBackupClickListener;
import androidlib.core.app.activities.RestorePurchasesClickListener;
import androidlib.core.app.activities.ShowProKeyIconClickListener;
import androidlib.core.app.activities.SortCalculationsClickListener;
import androidlib.core.app.activities.StartupActionCallback;
import androidlib.core.app.activities.SubscriptionClickListener;
import androidlib.core.app.activities.TranslatorToolClickListener;
import androidlib.core.consent.ConsentFormManager;
import androidlib.core.filechooser.FileChooserDialog;
import androidlib.core.preferences.BooleanPreferenceView;
import androidlib.core.preferences.ListPreferenceView;
import androidlib.core.preferences.PreferenceCategoryView;
import androidlib.core.preferences.PreferenceScreenView;
import androidlib.core.preferences.PreferenceView;
import androidlib.core.preferences.SwitchPreferenceView;
import androidlib.core.utils.BackupHelper;
import androidlib.core.utils.BackupManager;
import androidlib.core.utils.RestoreBackupDialogListener;
import androidlib.core.utils.ScrollContainer;
import androidlib.core.utils.languages.LanguageList;
import androidlib.monetization.core.AdsManager;
import androidlib.monetization.core.SubscriptionNameFormatter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.huawei.hms.iap.entity.InAppPurchaseData;

import it.Bratatix.calcoliilluminotecnici.Lingue;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityImpostazioni extends BaseActivity {

	/**
	 * The activity itself, used as the Context for every preference view and for the restart
	 * dialog.
	 */
	public final Context appContext = this;

	/**
	 * Set once in onCreate. It decides whether the prokey row is shown, whether the subscription
	 * row is clickable, and which text onStart chooses.
	 */
	public boolean proKeyInstalled;
	public ProKeyFinder proAppFinder;
	/**
	 * consentFormManager, adManager and startupActionHandler are kept so onDestroy can flag them
	 * and close the dialogs the first two may still show.
	 */
	public ConsentFormManager consentFormManager;
	/**
	 * Kept as fields because onStart and onActivityResult change their title, summary, listener,
	 * enabled state or visibility after onCreate has built them.
	 */
	public PreferenceView proIconPreference, restorePurchasesPreference, subscriptionPreference, adConsentPreference;
	public AdsManager adManager;
	public StartupActionHandler startupActionHandler;
	public ScrollContainer scrollContainer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarTitle(R.string.impostazioni);

		scrollContainer = new ScrollContainer(appContext);
		this.proAppFinder = new ProKeyFinder(this);
		//Verifica se almeno uno dei pacchetti prokey è installato
		boolean installed = false;
		// Stops at the first package the PackageManager can resolve. A NameNotFoundException only
		// means that package is absent, so the loop moves on, and with no names listed installed
		// stays false.
		for(String proPackageName : proAppFinder.getPackageNames()) {
			PackageManager packageManager = proAppFinder.context.getPackageManager();
			try {
				// The returned info is discarded; only whether the lookup throws matters.
				packageManager.getPackageInfo(proPackageName, PackageManager.GET_ACTIVITIES);
				installed = true;
				break;
			} catch (PackageManager.NameNotFoundException ignored) {}
		}
		this.proKeyInstalled = installed;
		consentFormManager = new ConsentFormManager(this);
		adManager = new AdsManager(this);
		this.startupActionHandler = new StartupActionHandler(this);

		// Startup actions run only when the launching intent carries a non-null "kbisdi" extra;
		// the value itself is not used.
		if(getIntent().getStringExtra("kbisdi") != null) {
			startupActionHandler.run(new StartupActionCallback(this));
		}

		// Each row goes into one of five category layouts, and the categories are added to the
		// screen container at the end.
		PreferenceScreenView mainView = new PreferenceScreenView(appContext);

		LinearLayout generalSettingsLayout = new PreferenceCategoryView(appContext, R.string.impostazioni_generali);
		LinearLayout measureLayout = new PreferenceCategoryView(appContext, R.string.unita_di_misura);
		LinearLayout licenseLayout = new PreferenceCategoryView(appContext, R.string.licenza);
		LinearLayout backupLayout = new PreferenceCategoryView(appContext, R.string.backup);
		LinearLayout debugLayout = new PreferenceCategoryView(appContext, R.string.debug);

		//Language
		ListPreferenceView languagePreference = new ListPreferenceView(appContext, R.string.lingua, getPrefs(), "language");
		languagePreference.setIcon(R.drawable.pref_lingua, R.color.material_preferences_icons_color);
		// Display names and codes come from the same LanguageList, so they match by index. The
		// current code is set before updateSummary, so the summary shows the selected language.
		LanguageList languageOptions = new LanguageList(appContext, Lingue.getValues());
		languagePreference.setEntries(languageOptions.displayNames);
		languagePreference.setEntryValues(languageOptions.codes);
		languagePreference.setValue(languageOptions.getSelectedLanguage().code);
		languagePreference.setPreferenceChangeListener(new LanguageChangeListener(this));
		languagePreference.updateSummary();
		generalSettingsLayout.addView(languagePreference);

		//Ordina calcoli
		PreferenceView ordinaCalcoliPreference = new PreferenceView(appContext, R.string.ordina_calcoli);
		ordinaCalcoliPreference.setIcon(R.drawable.pref_ordina, R.color.material_preferences_icons_color);
		ordinaCalcoliPreference.setOnClickListener(new SortCalculationsClickListener(this));
		generalSettingsLayout.addView(ordinaCalcoliPreference);

		//Preferiti
		BooleanPreferenceView mostraPreferitiAllAvvioPreference = new SwitchPreferenceView(appContext, R.string.preferiti_all_avvio,
				getPrefs(), "mostra_preferiti_all_avvio");
		mostraPreferitiAllAvvioPreference.setIcon(R.drawable.pref_preferiti, R.color.material_preferences_icons_color);
		generalSettingsLayout.addView(mostraPreferitiAllAvvioPreference);

		//Changelog
		SwitchPreferenceView showChangelogAtStartupPreferences = new SwitchPreferenceView(appContext, R.string.changelog_avvio,
				getPrefs(), "changelog_all_avvio");
		showChangelogAtStartupPreferences.setIcon(R.drawable.pref_changelog, R.color.material_preferences_icons_color);
		showChangelogAtStartupPreferences.setSummary(R.string.changelog_avvio_descr);
		showChangelogAtStartupPreferences.setDefaultChecked(true);
		generalSettingsLayout.addView(showChangelogAtStartupPreferences);

		//Unità di misura
		ListPreferenceView unitaMisuraLunghezza = new ListPreferenceView(appContext, R.string.unita_misura_lunghezza,
				getPrefs(), "umisura_lunghezza");
		unitaMisuraLunghezza.setIcon(R.drawable.pref_lunghezza, R.color.material_preferences_icons_color);
		unitaMisuraLunghezza.setEntries(new String[]{
				getString(R.string.unit_meter), getString(R.string.unit_foot)});
		// Entries and values are parallel arrays, so "m" goes with the meter label and "ft" with
		// the foot label; default index 0 selects "m".
		unitaMisuraLunghezza.setEntryValues(new String[]{"m", "ft"});
		unitaMisuraLunghezza.setDefaultIndex(0);
		unitaMisuraLunghezza.updateSummary();
		measureLayout.addView(unitaMisuraLunghezza);

		ListPreferenceView lightMeterMeasureUnit = new ListPreferenceView(appContext, R.string.luxmetro,
				getPrefs(), "umisura_luxmetro");
		lightMeterMeasureUnit.setIcon(R.drawable.pref_luxmetro, R.color.material_preferences_icons_color);
		lightMeterMeasureUnit.setEntries(new String[]{
				getString(R.string.unit_lux), getString(R.string.unit_footcandela)});
		// Same pairing as the length unit: "lx" with lux, "fc" with foot-candle, defaulting to
		// "lx".
		lightMeterMeasureUnit.setEntryValues(new String[]{"lx", "fc"});
		lightMeterMeasureUnit.setDefaultIndex(0);
		lightMeterMeasureUnit.updateSummary();
		measureLayout.addView(lightMeterMeasureUnit);

		//Traduttori
		PreferenceView translationToolsPreference = new PreferenceView(appContext, R.string.tr_translator_tool);
		translationToolsPreference.setIcon(R.drawable.pref_translator_tool, R.color.material_preferences_icons_color);
		translationToolsPreference.setOnClickListener(new TranslatorToolClickListener(this));
		// Although written after the unit rows, this row and the next two go into the general
		// category, so on screen they follow the changelog switch.
		generalSettingsLayout.addView(translationToolsPreference);

		//Reset
		PreferenceView resetAppPreference = new PreferenceView(appContext, R.string.reset_app_titolo);
		resetAppPreference.setIcon(R.drawable.pref_reset_app, R.color.material_preferences_icons_color);
		resetAppPreference.setOnClickListener(new ResetAppClickListener(this));
		generalSettingsLayout.addView(resetAppPreference);

		//AdConsent
		adConsentPreference = new PreferenceView(appContext, R.string.consenso_annunci_personalizzati);
		adConsentPreference.setIcon(R.drawable.pref_ad, R.color.material_preferences_icons_color);
		adConsentPreference.setSummary(R.string.consenso_annunci_personalizzati_descr);
		adConsentPreference.setOnClickListener(new AdConsentClickListener(this));
		// Whether this row is visible is decided in onStart.
		generalSettingsLayout.addView(adConsentPreference);

		//Licenze
		proIconPreference = new PreferenceView(appContext, R.string.mostra_icona_prokey);
		proIconPreference.setIcon(R.drawable.pref_mostra_key, R.color.material_preferences_icons_color);
		proIconPreference.setDisabledIconColor(R.color.material_preferences_icons_color_disabled);
		// The row is added only when a prokey package is installed. Each listed package is then
		// started for result with request code 1. The row has no click listener until
		// onActivityResult handles that reply.
		if(proKeyInstalled) { //Se esiste prokey
			licenseLayout.addView(proIconPreference);
			for(String proRegisterPackageName : proAppFinder.getPackageNames()) {
				proAppFinder.startForResult(proRegisterPackageName, 1);
			}
		}

		subscriptionPreference = new PreferenceView(appContext, R.string.butils_piano_corrente);
		subscriptionPreference.setIcon(R.drawable.pref_subscriptions, R.color.material_preferences_icons_color);
		// With prokey installed the subscription row gets no click listener here.
		if(!proKeyInstalled)
			subscriptionPreference.setOnClickListener(new SubscriptionClickListener(this));
		licenseLayout.addView(subscriptionPreference);

		restorePurchasesPreference = new PreferenceView(appContext, R.string.butils_ripristina_sottoscrizione);
		restorePurchasesPreference.setIcon(R.drawable.pref_ripristina_acquisti, R.color.material_preferences_icons_color);
		restorePurchasesPreference.setDisabledIconColor(R.color.material_preferences_icons_color_disabled);
		restorePurchasesPreference.setSummary(R.string.butils_ripristina_sottoscrizione_descrizione);
		restorePurchasesPreference.setOnClickListener(new RestorePurchasesClickListener(this));
		licenseLayout.addView(restorePurchasesPreference);

		//Backup
		PreferenceView effettuaBackupPreference = new PreferenceView(appContext, R.string.effettua_backup_impostazioni);
		effettuaBackupPreference.setIcon(R.drawable.pref_backup_impostazioni, R.color.material_preferences_icons_color);

		// One BackupHelper is shared by the backup and restore rows.
		final BackupHelper backupManagerHelper = new BackupHelper(this);
		effettuaBackupPreference.setOnClickListener(new BackupClickListener(this, backupManagerHelper));
		backupLayout.addView(effettuaBackupPreference);

		PreferenceView ripristinaBackupPreference = new PreferenceView(appContext, R.string.ripristina_backup_impostazioni);
		ripristinaBackupPreference.setIcon(R.drawable.pref_ripristina_backup, R.color.material_preferences_icons_color);
		ripristinaBackupPreference.setOnClickListener(new RestoreBackupClickListener(this, backupManagerHelper));
		backupLayout.addView(ripristinaBackupPreference);

		//Debug
		PreferenceView commandLinePreference = new PreferenceView(appContext, R.string.command_line);
		commandLinePreference.setIcon(R.drawable.pref_debug, R.color.material_preferences_icons_color);
		// The listener receives its own row as well as the activity.
		commandLinePreference.setOnClickListener(new CommandLineClickListener(this, commandLinePreference));
		debugLayout.addView(commandLinePreference);

		//Aggiungo i layout
		mainView.container.addView(generalSettingsLayout);
		// The order of these calls is the order of the categories on screen.
		mainView.container.addView(measureLayout);
		mainView.container.addView(licenseLayout);
		mainView.container.addView(backupLayout);
		mainView.container.addView(debugLayout);

		// The content is set only after every row exists. This ensures the fields onStart uses are
		// assigned before it runs.
		setContentView(mainView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Removes the R.id.impostazioni item from the inherited menu; returning true keeps the
		// menu shown.
		menu.removeItem(R.id.impostazioni);
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();

		subscriptionPreference.setSummary(R.string.butils_caricamento);

		// Three cases pick the summary: free plan text when not pro, prokey text when pro through
		// prokey, and otherwise the list of stored subscriptions decoded below.
		boolean isFree = !isProVersion();

		String subscriptionText;
		if(isFree)
			subscriptionText = getString(R.string.butils_piano_free);
		else if(proKeyInstalled)
			subscriptionText = getString(R.string.butils_pro_key);
		else {
			//Acquisti salvati: array JSON in Base64 dopo un prefisso di 22 caratteri
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			List<String> purchasesJson = null;
			String savedPurchases = prefs.getString("hlpc", null);
			if(savedPurchases != null) {
				String jsonArrayBase64 = savedPurchases.substring(22);
				byte[] decoded = Base64.decode(jsonArrayBase64, Base64.DEFAULT);
				String jsonArrayString = new String(decoded, StandardCharsets.UTF_8);
				try {
					// Each array element is taken as a string holding one purchase's JSON, which
					// InAppPurchaseData parses below.
					JSONArray jsonArray = new JSONArray(jsonArrayString);
					purchasesJson = new ArrayList<>();
					for(int i = 0; i < jsonArray.length(); i++) {
						purchasesJson.add(jsonArray.getString(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					purchasesJson = null;
				}
			}

			List<InAppPurchaseData> purchases = null;
			if(purchasesJson != null) {
				purchases = new ArrayList<>();
				for(String purchaseJson : purchasesJson) {
					InAppPurchaseData purchaseData;
					try {
						// A purchase that fails to parse is dropped on its own; the others are
						// kept.
						purchaseData = new InAppPurchaseData(purchaseJson);
					} catch (JSONException e) {
						e.printStackTrace();
						purchaseData = null;
					}
					if(purchaseData != null)
						purchases.add(purchaseData);
				}
			}

			List<InAppPurchaseData> validSubscriptions = null;
			if(purchases != null) {
				validSubscriptions = new ArrayList<>();
				for(InAppPurchaseData purchaseData : purchases) {
					if(purchaseData.isSubValid())
						validSubscriptions.add(purchaseData);
				}
			}

			// Both null (nothing stored or unreadable) and empty fall back to the free plan text,
			// even though isProVersion reported pro.
			if(validSubscriptions == null || validSubscriptions.isEmpty()) {
				subscriptionText = getString(R.string.butils_piano_free);
			} else {
				boolean hasTrial = false;
				for(InAppPurchaseData purchaseData : validSubscriptions) {
					// A single purchase with a nonzero trial flag is enough to add the trial
					// marker once, after the whole list.
					if(purchaseData.getTrialFlag() != 0) {
						hasTrial = true;
						break;
					}
				}
				// Kotlin joinToString with separator ",\n", empty prefix and postfix, limit -1 (no
				// truncation), and SubscriptionNameFormatter naming each purchase. For example,
				// two purchases A and B give "A,\nB", and with a trial this becomes "A,\nB\n["
				// plus the trial text and "]".
				String subscriptionsList = CollectionsKt.joinToString(validSubscriptions, ",\n", "", "", -1, "...",
						SubscriptionNameFormatter.INSTANCE);
				subscriptionText = hasTrial
						? subscriptionsList + "\n[" + getString(R.string.butils_trial) + "]"
						: subscriptionsList;
			}
		}

		subscriptionPreference.setSummary(subscriptionText);
		// Restoring purchases is enabled only while the app is not pro.
		restorePurchasesPreference.setEnabled(!isProVersion());

		// The consent row is hidden for pro users and whenever AdsManager.consentRequired is not
		// Boolean.TRUE, which covers both false and null.
		adConsentPreference.setVisibility(isProVersion() || !Boolean.TRUE.equals(AdsManager.consentRequired) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		// The destroyed flags are set and any open consent or ad dialog is dismissed before
		// super.onDestroy, while the activity window still exists.
		consentFormManager.destroyed = true;
		if(consentFormManager.consentForm != null)
			consentFormManager.consentForm.dismiss();

		adManager.destroyed = true;
		if(adManager.dialog != null)
			adManager.dialog.dismiss();

		startupActionHandler.destroyed = true;

		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 1 matches the startForResult calls in onCreate. The "key_stato_icona" extra, false
		// when missing, decides whether the row offers to hide or to show the icon.
		if(resultCode == RESULT_OK && requestCode == 1) {
			if(data.getBooleanExtra("key_stato_icona", false)) {
				proIconPreference.setTitle(R.string.nascondi_icona_prokey);
				proIconPreference.setOnClickListener(new HideProKeyIconClickListener(this));
			} else {
				proIconPreference.setTitle(R.string.mostra_icona_prokey);
				proIconPreference.setOnClickListener(new ShowProKeyIconClickListener(this));
			}
		} else if(resultCode == RESULT_OK && (requestCode == 2 || requestCode == 3)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
			builder.setMessage(R.string.riavvia_per_applicare);
			builder.setPositiveButton(android.R.string.ok, new RestartAppClickListener(this));
			builder.create().show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only codes 56 and 57 are handled here. An empty grantResults or a denial does nothing,
		// and any other code goes to the base class.
		switch (requestCode) {
			case 56: //Backup impostazioni
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					exportBackup();
				break;
			case 57: //Ripristina backup
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					importBackup();
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Avvia la procedura per eseguire il backup di tutte le impostazioni.
	 */
	public final void exportBackup() {
		// In save mode the chooser starts in the public Downloads folder when it exists.
		FileChooserDialog backupFileChooser = new FileChooserDialog(this, FileChooserDialog.Mode.SAVE);
		backupFileChooser.titleRes = R.string.seleziona_cartella;
		File initialFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if(initialFolder!=null && initialFolder.exists())
			backupFileChooser.startFolder = initialFolder.toString();

		String appName = "Lighting Calculations";
		Date dataOdierna = new Date();
		// Locale.ENGLISH keeps the yyyyMMdd date in plain digits whatever the device language. The
		// proposed name is "Lighting Calculations - Settings - " plus that date and ".zip".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
		String data = sdf.format(dataOdierna);
		backupFileChooser.fileName = appName + " - Settings - " + data + ".zip";

		backupFileChooser.show(new FileChooserDialog.Listener() {
			@Override
			public void onFileSelected(File backupFile) {
				// A new BackupManager is made for each selection, so files and keys added below do
				// not build up across repeated backups.
				BackupManager backupManager = new BackupManager(ActivityImpostazioni.this);
				//File da salvare
				String[] prefsFileNames = {
						backupManager.getDefaultPrefsName(),
						"appirater_prefs",
						"review_in_app_prefs",
						"TranslateTool",
						"ordine_elementi_schede"
				};
				// Missing preference files are logged and skipped instead of stopping the backup.
				for(String prefsFileName : prefsFileNames) {
					File prefsFile = new File(backupManager.prefsFolder, prefsFileName + ".xml");
					if(prefsFile.exists()) {
						backupManager.prefsFiles.add(prefsFile);
					} else {
						Log.w(BackupManager.TAG, "File \"" + prefsFile.getAbsolutePath() + "\" non trovato!");
					}
				}

				String defaultPrefsName = backupManager.getDefaultPrefsName();
				// Copies the keys already registered for the default preferences file, or starts
				// empty, then adds "vf", "vfk" and "SETTINGS". The LinkedHashSet keeps insertion
				// order and drops duplicates, so a key already present is not listed twice.
				Set<String> savedKeys = backupManager.keysByFile.get(defaultPrefsName);
				Set<String> keys = savedKeys != null ? new LinkedHashSet<>(savedKeys) : new LinkedHashSet<>();
				Collections.addAll(keys, "vf", "vfk", "SETTINGS");
				backupManager.keysByFile.put(defaultPrefsName, keys);

				//Database
				String[] databaseNames = {"db_lux_personalizzati"};
				// The database is included only if its file exists, with the same warning
				// otherwise.
				for(String databaseName : databaseNames) {
					File databaseFile = new File(backupManager.databasesFolder, databaseName);
					if(databaseFile.exists()) {
						backupManager.databaseFiles.add(databaseFile);
					} else {
						Log.w(BackupManager.TAG, "File \"" + databaseFile.getAbsolutePath() + "\" non trovato!");
					}
				}

				// Only a FileNotFoundException from opening the output file is caught, and it is
				// shown as a toast.
				try {
					backupManager.createBackup(new FileOutputStream(backupFile));
				} catch (FileNotFoundException e) {
					Toast.makeText(backupManager.context, R.string.errore_creazione_backup, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onCancelled() {}
		});
	}

	/**
	 * Avvia l'esecuzione della procedura per ripristinare il backup delle impostazioni.
	 */
	public final void importBackup() {
		// In select mode only .zip files are offered, starting in Downloads when that folder
		// exists.
		FileChooserDialog backupFileChooser = new FileChooserDialog(this, FileChooserDialog.Mode.SELECT_FILE);
		backupFileChooser.titleRes = R.string.seleziona_file;
		File initialFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if(initialFolder!=null && initialFolder.exists())
			backupFileChooser.startFolder = initialFolder.toString();
		backupFileChooser.extensions = new String[]{".zip"};
		backupFileChooser.show(new FileChooserDialog.Listener() {
			@Override
			public void onFileSelected(File chosenBackupFile) {
				BackupManager backupManager = new BackupManager(ActivityImpostazioni.this);
				JSONObject manifest;
				try {
					// The file is opened twice: once here for the manifest and again below for a
					// fresh stream given to the restore listener, which therefore reads from the
					// start of the file.
					manifest = backupManager.readManifest(new FileInputStream(chosenBackupFile));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					manifest = null;
				}
				if(manifest != null) {
					FileInputStream orgInputStream;
					try {
						orgInputStream = new FileInputStream(chosenBackupFile);
					} catch (FileNotFoundException e) {
						// If the second open fails after the first succeeded, the checked
						// exception is rethrown unchecked through sneakyThrow.
						throw sneakyThrow(e);
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(backupManager.context);
					try {
						// Restore is offered only when the manifest's Package matches this app's
						// package. Otherwise, or when any manifest field is missing or has the
						// wrong type, an error toast is shown.
						if(manifest.getString("Package").equals(backupManager.context.getPackageName())) {
							// "Date" is read as a long, and DateFormat treats a Number as
							// milliseconds since the epoch.
							String message = "\n" +
									"Package:  " + manifest.getString("Package") + "\n" +
									"Manifest version:  " + manifest.getInt("Manifest version") + "\n" +
									"App version:  " + manifest.getString("App version") + "\n" +
									"App build:  " + manifest.getInt("App build") + "\n" +
									"Date:  " +
									DateFormat.getDateTimeInstance().format(manifest.getLong("Date")) +
									"\n";
							builder.setMessage(message);
							builder.setTitle(R.string.ripristina_backup_impostazioni);
							builder.setPositiveButton(R.string.ripristina_backup,
									new RestoreBackupDialogListener(backupManager, orgInputStream));
							builder.setNegativeButton(android.R.string.cancel, null);
							builder.create().show();
						} else {
							Toast.makeText(backupManager.context, R.string.errore_ripristino_backup, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e1) {
						Toast.makeText(backupManager.context, R.string.errore_ripristino_backup, Toast.LENGTH_LONG).show();
						e1.printStackTrace();
					}
				} else {
					// A manifest that could not be read gives the same error toast.
					Toast.makeText(backupManager.context, R.string.errore_ripristino_backup, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onCancelled() {
			}

			//Rilancia l'eccezione senza doverla dichiarare
			@SuppressWarnings("unchecked")
			private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
				// Because of erasure the cast to T is never checked at runtime, so the checked
				// exception escapes without a throws clause. The RuntimeException return type only
				// lets callers write throw.
				throw (T) thrown;
			}
		});
	}
}
