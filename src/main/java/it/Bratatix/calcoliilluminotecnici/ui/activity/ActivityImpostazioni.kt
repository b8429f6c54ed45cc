/*
 * Builds the settings screen entirely in code and handles the results of the backup-save and
 * backup-restore pickers. onCreate creates the ad-consent and purchase helpers, may open the
 * device-info screen when the "kbisdi" extra is present, then fills four categories of preference
 * rows into a ContentFrame. onActivityResult either collects the existing preference files and
 * databases into a BackupManager and writes them to the chosen uri, or scans the chosen zip for
 * its manifest, reopens it and asks for confirmation before restoring. onStart decides whether the
 * ad-consent row is visible, and onDestroy flags the helpers and dismisses their dialogs before
 * the superclass teardown.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.huawei.ConsentManager
import app.purchase.PurchaseInfoLoader
import app.topic.AdmobConsentManager
import app.dispatch2.CallbackDispatcher
import app.listeners2.ClickListener
import app.calcoli.ui.SettingsItemClickListener
import app.calcoli.ui.BaseActivity
import app.util.BackupManager
import app.util.BackupRestoreListener
import com.google.ads.consent.ConsentInformation
import preferences.BasePreference
import preferences.ContentFrame
import preferences.ListPreference
import preferences.PreferenceCategory
import preferences.SwitchPreference
import it.Bratatix.calcoliilluminotecnici.utils.Lingue
import it.Bratatix.debugutilsx.ActivityInfoDevice
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.text.DateFormat
import java.util.Collections
import java.util.LinkedHashSet
import java.util.zip.ZipInputStream
import app.language.EntriesHelper
import org.json.JSONException
import org.json.JSONObject

/**
 * Activity delle impostazioni dell'applicazione.
 *
 * L'interfaccia utente e' creata programmaticamente.
 */
class ActivityImpostazioni : BaseActivity() {
    /**
     * Set in onCreate and read again in onDestroy, so it must be assigned before any other
     * lifecycle method touches it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var admobConsentManager: AdmobConsentManager
    lateinit var huaweiAdsConsent: ConsentManager
    /**
     * Used in onCreate for the "kbisdi" device-info path; its busy flag is set to true in
     * onDestroy.
     */
    lateinit var bundleDatiApplicazioneGenerator: PurchaseInfoLoader
    /**
     * Kept as a field because onStart, which runs after onCreate and again each time the screen
     * returns to view, changes its visibility.
     */
    lateinit var preferenceAdConsent: BasePreference

    /**
     * Results are matched only by request code; a result that is not RESULT_OK or that has null
     * data is dropped without any message, and any other code reaches only the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_SALVA_BACKUP_IMPOSTAZIONI -> if (resultCode == Activity.RESULT_OK && data != null) {
                // The uri chosen by the user may still be null even when data is present; that
                // case is checked only after the backup contents have been gathered.
                var uri = data.data
                val backupManager = BackupManager(this)

                // File delle preferenze da includere nel backup.
                val filesNames = arrayOf(
                    packageName + "_preferences",
                    "appirater_prefs",
                    "review_in_app_prefs",
                    "TranslateTool",
                    "ordine_elementi_schede"
                )
                // Each name maps to "<name>.xml" in the shared-preferences folder, for example
                // "appirater_prefs" becomes appirater_prefs.xml. Files that are missing are logged
                // under tag "b" and skipped, so the backup holds whatever subset exists.
                for (fileName in filesNames) {
                    val file = File(backupManager.sharedPrefsDir, "$fileName.xml")
                    if (file.exists()) {
                        backupManager.sharedPrefsFiles.add(file)
                    } else {
                        Log.w("b", "File \"${file.absolutePath}\" non trovato!")
                    }
                }

                // Eccezioni tra le chiavi del file delle preferenze.
                val preferencesFileName = packageName + "_preferences"
                // These keys are merged into BackupManager's exception set for the main
                // preferences file only; the other preference files get no exceptions here.
                val keys = arrayOf("vf", "vfk", "SETTINGS")
                // toMutableSet returns a new set, so the merged result has to be stored back into
                // the map at the end. When no set exists yet, an empty LinkedHashSet is used.
                // Adding a key that is already present changes nothing.
                val exceptions = backupManager.preferencesKeyExceptions[preferencesFileName]?.toMutableSet()
                    ?: LinkedHashSet()
                Collections.addAll(exceptions, *keys)
                backupManager.preferencesKeyExceptions[preferencesFileName] = exceptions

                // Database da includere nel backup.
                val databasesNames = arrayOf("db_lux_personalizzati")
                // Database files are looked up by bare name, with no extension, in the databases
                // folder; a missing file is logged and skipped just like the preference files.
                for (databaseName in databasesNames) {
                    val file = File(backupManager.databasesDir, databaseName)
                    if (file.exists()) {
                        backupManager.databaseFiles.add(file)
                    } else {
                        Log.w("b", "File \"${file.absolutePath}\" non trovato!")
                    }
                }

                // The contents are gathered even when uri is null, but in that case nothing is
                // written and only the error toast appears.
                if (uri == null) {
                    Toast.makeText(
                        this,
                        R.string.errore_creazione_backup,
                        Toast.LENGTH_LONG
                    ).show()

                } else {
                    try {
                        // Only FileNotFoundException is turned into the error toast here;
                        // writeBackup receives the stream exactly as openOutputStream returns it.
                        backupManager.writeBackup(contentResolver.openOutputStream(uri))
                    } catch (fileNotFoundException: FileNotFoundException) {
                        Toast.makeText(
                            this,
                            R.string.errore_creazione_backup,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

            // Restore works in two passes over the same uri: the first reads only the manifest,
            // the second supplies a fresh stream for the actual restore.
            REQUEST_CARICA_BACKUP_IMPOSTAZIONI -> if (resultCode == Activity.RESULT_OK && data != null) {
                val uri = data.data
                val backupManager = BackupManager(this)
                if (uri == null) {
                    Toast.makeText(
                        this, R.string.errore_ripristino_backup,
                        Toast.LENGTH_LONG
                    ).show()

                } else {

                    // If the first open fails, the error toast is shown and the whole
                    // onActivityResult returns at once.
                    var inputStream: InputStream? = null
                    try {
                        inputStream = contentResolver.openInputStream(uri)

                    } catch (fileNotFoundException: FileNotFoundException) {
                        Toast.makeText(
                            this, R.string.errore_ripristino_backup,
                            Toast.LENGTH_LONG
                        ).show()
                        return
                    }

                    var manifest: JSONObject? = null
                    // A null stream skips the scan, so manifest stays null and the "manifest not
                    // found" branch shows the error.
                    if (inputStream != null) {
                        // Preleva il manifest dallo zip.
                        var zipin: ZipInputStream? = null
                        try {
                            zipin = ZipInputStream(inputStream)
                            // Walks every entry until nextEntry returns null; reading does not
                            // stop at the first match, so if several entries match, the manifest
                            // parsed last is the one kept.
                            while (true) {
                                val ze = zipin.nextEntry ?: break
                                val entryName = ze.name

                                val file =
                                    backupManager.removeLeading(entryName, ".")
                                // contains matches any entry name that includes manifest.json
                                // anywhere, not only an exact name.
                                if (file.contains("manifest.json")) {
                                    // Se la voce dello zip e' il manifest, lo utilizza.
                                    val builder = StringBuilder()
                                    val buffer = ByteArray(1024)
                                    var read: Int // Numero di byte letti.

                                    // The let stores the byte count in read and keeps looping
                                    // until the entry returns -1. A 2500-byte manifest, for
                                    // example, is read as 1024, 1024 and 452 bytes, then -1.
                                    while (zipin.read(buffer).let {
                                            read = it
                                            read != -1
                                        }) {
                                        builder.append(String(buffer, 0, read))
                                    }
                                    // Malformed JSON throws here, which leaves manifest unchanged
                                    // and ends the scan through the catch below.
                                    manifest = JSONObject(builder.toString())
                                }
                                zipin.closeEntry()
                            }

                        } catch (e: Exception) {
                            // Any exception from reading or parsing stops the scan; manifest keeps
                            // whatever value it had before the failure.
                            e.printStackTrace()

                        } finally {
                            // Chiude il file zip.
                            try {
                                // Closing the ZipInputStream also closes the stream it wraps,
                                // which is why the uri is opened again below.
                                zipin?.close()
                            } catch (ignore: Exception) {
                            }
                        }
                    }

                    // A second, unread stream is needed because the first one has been consumed
                    // and closed; a FileNotFoundException gives null, which leads to the error
                    // toast.
                    inputStream = try {
                        contentResolver.openInputStream(uri)

                    } catch (fileNotFoundException: FileNotFoundException) {
                        null
                    }

                    if (manifest != null) {
                        if (inputStream != null) {
                            val builder = AlertDialog.Builder(this)
                            try {
                                // The restore is offered only when the manifest's "Package" equals
                                // this app's package name. A missing "Package", "Manifest
                                // version", "App version", "App build" or "Date" field throws
                                // JSONException, which closes the stream and shows the error.
                                if (manifest.getString("Package") == this.packageName) {
                                    builder.apply {
                                        // "Date" is read as a long and passed to
                                        // DateFormat.format(Object), which treats a Number as
                                        // milliseconds since the epoch and formats it with the
                                        // default locale's date and time styles.
                                        setMessage(
                                            "\nPackage:  " + manifest.getString("Package") +
                                                    "\nManifest version:  " + manifest.getInt("Manifest version") +
                                                    "\nApp version:  " + manifest.getString("App version") +
                                                    "\nApp build:  " + manifest.getInt("App build") +
                                                    "\nDate:  " + DateFormat.getDateTimeInstance()
                                                .format(manifest.getLong("Date")) + "\n"
                                        )
                                        setTitle(R.string.ripristina_backup_impostazioni)
                                        // The positive button hands both the BackupManager and the
                                        // reopened stream to BackupRestoreListener, which performs
                                        // the restore.
                                        setPositiveButton(
                                            R.string.ripristina_backup,
                                            BackupRestoreListener(backupManager,
                                                inputStream)
                                        )
                                        // Cancel has no listener, so cancelling only dismisses the
                                        // dialog.
                                        setNegativeButton(android.R.string.cancel, null)
                                        // However the dialog ends, the reopened stream is closed.
                                        setOnDismissListener { inputStream?.close() }
                                        // Called inside apply, so create and show act on the
                                        // builder that was just configured.
                                        create().show()
                                    }

                                } else {
                                    // Manifest di un'altra app.
                                    inputStream.close()
                                    Toast.makeText(
                                        this,
                                        R.string.errore_ripristino_backup,
                                        Toast.LENGTH_LONG
                                    ).show()
                                }

                            } catch (jsone: JSONException) {
                                // Closes the reopened stream because no dialog was shown that
                                // could close it on dismiss.
                                inputStream.close()
                                Toast.makeText(
                                    this,
                                    R.string.errore_ripristino_backup,
                                    Toast.LENGTH_LONG
                                ).show()
                                jsone.printStackTrace()
                            }

                        } else {
                            // The manifest was found but the second open failed, so there is no
                            // stream to close.
                            Toast.makeText(
                                this,
                                R.string.errore_ripristino_backup,
                                Toast.LENGTH_LONG
                            ).show()
                        }

                    } else { // Manifest non trovato
                        // The reopened stream may be null here, so it is closed only if it exists.
                        inputStream?.close()
                        Toast.makeText(
                            this,
                            R.string.errore_ripristino_backup,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * The helpers are created before the "kbisdi" check because that path uses
     * bundleDatiApplicazioneGenerator, and onDestroy expects all three to be set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarTitle(R.string.impostazioni)

        admobConsentManager = AdmobConsentManager(this)
        huaweiAdsConsent = ConsentManager(this)
        bundleDatiApplicazioneGenerator = PurchaseInfoLoader(this)

        // When the extra is present, the callback passes the loaded bundle as
        // "bundle_dati_applicazione", with "res_id_theme" set to 0, then finishes this activity.
        // onCreate does not return early, so the settings views below are still built.
        val kbisdi = intent.getStringExtra("kbisdi")
        if (kbisdi != null) {
            // Mostra le informazioni del dispositivo e chiude l'activity.

            bundleDatiApplicazioneGenerator.loadPurchaseInfo {
                val intentDebugUtils = Intent(this, ActivityInfoDevice::class.java)
                intentDebugUtils.putExtra("res_id_theme", 0)
                intentDebugUtils.putExtra("bundle_dati_applicazione", it)
                startActivity(intentDebugUtils)
                finish()
            }
        }

        // Every category is added to contentFrame.content at the end of onCreate; the categories
        // only collect their rows until then.
        val contentFrame = ContentFrame(this)

        // Categorie

        val categoryGeneral =
            PreferenceCategory(this, R.string.impostazioni_generali)

        val categoryUnits =
            PreferenceCategory(this, R.string.unita_di_misura)

        val categoryBackup =
            PreferenceCategory(this, R.string.backup)

        val categoryDebug =
            PreferenceCategory(this, R.string.debug)

        // Impostazioni

        // Lingua.
        val listPreferenceLanguage = ListPreference(
            this,
            R.string.lingua,
            appPreferences,
            "language"
        )
        listPreferenceLanguage.setIcon(
            R.drawable.pref_lingua,
            R.color.material_preferences_icons_color
        )
        // EntriesHelper supplies matching entry and entry-value arrays built from
        // Lingue.languages, together with the current language, whose code is used as the initial
        // value.
        val entriesHelper = EntriesHelper(
            this,
            Lingue.languages
        )
        // Entries, values and the current value are all set before build(), the same order used by
        // the unit lists further down.
        listPreferenceLanguage.apply {
            setEntries(entriesHelper.entries)
            setEntryValues(entriesHelper.entryValues)
            value = entriesHelper.current.code
            // Changes to the language go through a CallbackDispatcher bound to this activity
            // rather than being handled inline.
            setPreferenceChangeListener(CallbackDispatcher(this@ActivityImpostazioni))
            build()
        }
        categoryGeneral.addView(listPreferenceLanguage)

        // Ordina
        val preferenceOrdina =
            BasePreference(this, R.string.ordina_calcoli)
        preferenceOrdina.setIcon(
            R.drawable.pref_ordina,
            R.color.material_preferences_icons_color
        )
        // The second argument is a per-row code. This screen uses 0 to 6, one for each row: 0
        // backup, 1 ordering, 2 licence, 3 restore, 4 ad consent, 5 translator tool and 6 reset.
        preferenceOrdina.setOnClickListener(
            SettingsItemClickListener(
                this,
                1
            )
        )
        categoryGeneral.addView(preferenceOrdina)


        // Mostra scheda prefeiti all'avvio.
        val switchPreferiti = SwitchPreference(
            this,
            R.string.preferiti_all_avvio,
            appPreferences,
            "mostra_preferiti_all_avvio"
        )
        switchPreferiti.setIcon(
            R.drawable.pref_preferiti,
            R.color.material_preferences_icons_color
        )
        categoryGeneral.addView(switchPreferiti)

        // Changelog All'avvio
        val switchChangelog =
            SwitchPreference(
                this,
                R.string.changelog_avvio,
                appPreferences,
                "changelog_all_avvio"
            )
        switchChangelog.setIcon(
            R.drawable.pref_changelog,
            R.color.material_preferences_icons_color
        )
        switchChangelog.setSummary(R.string.changelog_avvio_descr)
        // The switch shows as on when "changelog_all_avvio" has no stored value.
        switchChangelog.setDefaultChecked(true)
        categoryGeneral.addView(switchChangelog)

        // Licenza
        val preferenzaLicenzaCodiceSorgente =
            BasePreference(this, R.string.licenza)
        preferenzaLicenzaCodiceSorgente.setIcon(
            R.drawable.pref_licenza,
            R.color.material_preferences_icons_color
        )
        preferenzaLicenzaCodiceSorgente.setOnClickListener(
            SettingsItemClickListener(
                this,
                2
            )
        )
        categoryGeneral.addView(preferenzaLicenzaCodiceSorgente)

        // Apre il translator tool
        val preferenzaTranslatorTool =
            BasePreference(this, R.string.tr_translator_tool)
        preferenzaTranslatorTool.setIcon(
            R.drawable.pref_translator_tool,
            R.color.material_preferences_icons_color
        )
        preferenzaTranslatorTool.setOnClickListener(
            SettingsItemClickListener(
                this,
                5
            )
        )
        categoryGeneral.addView(preferenzaTranslatorTool)

        // Reset dell'applicazione
        val preferenzaReset = BasePreference(
            this,
            R.string.reset_app_titolo
        )
        preferenzaReset.setIcon(
            R.drawable.pref_reset_app,
            R.color.material_preferences_icons_color
        )
        preferenzaReset.setOnClickListener(
            SettingsItemClickListener(
                this,
                6
            )
        )
        categoryGeneral.addView(preferenzaReset)


        // Consenso per la personlizzazione degli annunci
        preferenceAdConsent =
            BasePreference(
                this,
                R.string.consenso_annunci_personalizzati
            )
        preferenceAdConsent.setIcon(
            R.drawable.pref_ad,
            R.color.material_preferences_icons_color
        )
        preferenceAdConsent.setSummary(R.string.consenso_annunci_personalizzati_descr)
        preferenceAdConsent.setOnClickListener(
            SettingsItemClickListener(
                this,
                4
            )
        )
        categoryGeneral.addView(preferenceAdConsent)


        // Unita di misura

        val unitaMisura = arrayOf(
            getString(R.string.unit_meter),
            getString(R.string.unit_foot)
        )

        // Unita di misura lunghezza
        val listPreferenceLunghezza =
            ListPreference(
                this,
                R.string.unita_misura_lunghezza, appPreferences,
                "umisura_lunghezza"
            )
        listPreferenceLunghezza.setIcon(
            R.drawable.pref_lunghezza,
            R.color.material_preferences_icons_color
        )
        // The display names and stored values are parallel arrays: index 0 pairs the meter name
        // with "m", index 1 pairs the foot name with "ft".
        listPreferenceLunghezza.setEntries(unitaMisura)
        listPreferenceLunghezza.setEntryValues(arrayOf("m", "ft"))
        // Index 0 selects the first pair, meters ("m"), as the default.
        listPreferenceLunghezza.setDefaultIndex(0)
        listPreferenceLunghezza.build()
        categoryUnits.addView(listPreferenceLunghezza)

        // Unita di misura luxmetro
        val listPreferenceLuxmetro =
            ListPreference(
                this,
                R.string.luxmetro,
                appPreferences,
                "umisura_luxmetro"
            )
        listPreferenceLuxmetro.setIcon(
            R.drawable.pref_luxmetro,
            R.color.material_preferences_icons_color
        )
        // The same pairing applies here: lux goes with "lx" and footcandle with "fc", with index 0
        // (lux) as the default.
        listPreferenceLuxmetro.setEntries(
            arrayOf(
            getString(R.string.unit_lux),
            getString(R.string.unit_footcandela)
        ))
        listPreferenceLuxmetro.setEntryValues(arrayOf("lx", "fc"))
        listPreferenceLuxmetro.setDefaultIndex(0)
        listPreferenceLuxmetro.build()
        categoryUnits.addView(listPreferenceLuxmetro)


        // Backup

        // Backup delle impostazioni
        val preferenzaBackupImpostazioni =
            BasePreference(
                this,
                R.string.effettua_backup_impostazioni
            )
        preferenzaBackupImpostazioni.setIcon(
            R.drawable.pref_backup_impostazioni,
            R.color.material_preferences_icons_color
        )
        preferenzaBackupImpostazioni.setOnClickListener(
            SettingsItemClickListener(
                this,
                0
            )
        )
        categoryBackup.addView(preferenzaBackupImpostazioni)

        // Ripristino del backup delle impostazioni
        val preferenzaRipristinoBackupImpostazioni =
            BasePreference(
                this,
                R.string.ripristina_backup_impostazioni
            )
        preferenzaRipristinoBackupImpostazioni.setIcon(
            R.drawable.pref_ripristina_backup,
            R.color.material_preferences_icons_color
        )
        preferenzaRipristinoBackupImpostazioni.setOnClickListener(
            SettingsItemClickListener(
                this,
                3
            )
        )
        categoryBackup.addView(preferenzaRipristinoBackupImpostazioni)


        // Debug

        // Attivita di comando interno.
        val preferenzaCommandLine =
            BasePreference(this, R.string.command_line)
        preferenzaCommandLine.setIcon(
            R.drawable.pref_debug,
            R.color.material_preferences_icons_color
        )
        // Unlike the other rows, this one uses ClickListener, which receives both the row itself
        // and this activity.
        preferenzaCommandLine.setOnClickListener(
            ClickListener(preferenzaCommandLine, this)
        )
        categoryDebug.addView(preferenzaCommandLine)


        // The order of the addView calls sets the on-screen order: general, units, backup, then
        // debug.
        contentFrame.apply {
            content.addView(categoryGeneral)
            content.addView(categoryUnits)
            content.addView(categoryBackup)
            content.addView(categoryDebug)
        }

        setContentView(contentFrame)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Removes the impostazioni item after the superclass has filled the menu, so this screen
        // does not list itself; returning true keeps the menu shown.
        menu.removeItem(R.id.impostazioni)
        return true
    }

    /**
     * The flags are set and the dialogs dismissed before super.onDestroy, while the helpers are
     * still reachable from this activity.
     */
    override fun onDestroy() {
        admobConsentManager.isDestroyed = true

        admobConsentManager.consentForm?.dismiss()

        huaweiAdsConsent.apply {
            // Set together with dismissing any consent dialog that is still open; consentDialog
            // may be null if none was created.
            dialogShown = true
            consentDialog?.dismiss()
        }

        bundleDatiApplicazioneGenerator.busy = true

        super.onDestroy()
    }

    /**
     * Runs on every return to the foreground, so the ad-consent row is re-evaluated after, for
     * example, a subscription change or coming back from the consent form.
     */
    override fun onStart() {
        super.onStart()


        if (isSubscribed) {
            preferenceAdConsent.visibility = View.GONE

        } else {

            // Store per cui e' compilata l'app.
            if ("huawei" == "huawei") {
                // Aggiorna lo stato del tasto di consenso degli annunci.
                if (ConsentManager.consentRequired == true) {
                    // consentRequired is compared with true, so a null value counts as not
                    // required and hides the row.
                    preferenceAdConsent.visibility = View.VISIBLE
                } else {
                    preferenceAdConsent.visibility = View.GONE
                }

            } else if ("huawei" == "google") {

                // A null context hides the row; otherwise the row is visible when the consent
                // library reports the request location as inside the EEA or unknown.
                val context = admobConsentManager.context
                // Aggiorna lo stato del tasto di consenso degli annunci.
                preferenceAdConsent.visibility =
                    if (context != null && ConsentInformation.getInstance(context)
                            .isRequestLocationInEeaOrUnknown
                    ) View.VISIBLE
                    else View.GONE
            }
        }
    }

    /**
     * The two distinct codes let onActivityResult tell a backup-save result apart from a restore
     * result.
     */
    companion object {
        /**
         * Codice per l'activityResult dell'esito dell'attivita di creazione
         * del backup delle impostazioni.
         */
        const val REQUEST_SALVA_BACKUP_IMPOSTAZIONI = 58

        /**
         * Codice per l'activityResult dell'esito dell'attivita di caricamento
         * del backup delle impostazioni.
         */
        const val REQUEST_CARICA_BACKUP_IMPOSTAZIONI = 59
    }
}
