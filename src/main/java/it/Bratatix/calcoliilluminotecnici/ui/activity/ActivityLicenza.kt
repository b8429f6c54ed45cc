/*
 * Builds a license settings screen as a column of preference rows and keeps its current-plan row
 * up to date. onCreate checks whether any pro key package is installed and stores the answer in
 * proKeyInstalled, which decides which rows appear and whether the plan row is clickable. Each
 * onStart shows a warning dialog when native checks return values below 4.2. It then fills the
 * plan summary from the pro key or, on the "huawei" path, from purchase records cached in default
 * shared preferences. showActivePlans and setInfoSummary turn the plan list into the two summary
 * texts, and onActivityResult handles request codes 1, 2 and 3.
 */
package it.Bratatix.calcoliilluminotecnici.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Base64
import androidx.appcompat.app.AlertDialog
import app.calcoli.ui.BaseActivity
import app.calcoli.ui.LicenseClickListener
import app.calcoli.ui.LicenseSummaryFormatter
import app.purchase2.ActivePlan
import billing.PlanLineFormatter
import billing.PurchaserCallback
import billing.PurchaserErrorCallback
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getPurchaserInfoWith
import dialogs.DialogClickHandler
import it.Bratatix.androidutilsx.jni.AndroidUtilsNativeLib
import it.ettoregallina.calcoliilluminotecnici.huawei.R
import org.json.JSONArray
import org.json.JSONException
import preferences.BasePreference
import preferences.ContentFrame
import preferences.PreferenceCategory
import app.purchase.ProKeyUtils
import app.listeners2.AppRatingCallback
import app.util.showMessageDialog
import java.util.Calendar

class ActivityLicenza : BaseActivity() {

    lateinit var prokeyUtils: ProKeyUtils
    /**
     * Created on every launch but added to the screen only when a pro key is installed;
     * onActivityResult later changes its title and click code.
     */
    lateinit var preferenceProKey: BasePreference
    lateinit var preferencePianoCorrente: BasePreference
    lateinit var preferenceRipristinoSottoscrizioni: BasePreference
    lateinit var preferenceInfoVarie: BasePreference
    /**
     * Written once in onCreate and read by onStart, onActivityResult's screen state and the row
     * setup, so it reflects package presence at creation time only.
     */
    var proKeyInstalled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarTitle(R.string.licenza)

        prokeyUtils = ProKeyUtils(this)
        // any stops at the first package name that resolves, so later names are not queried; a
        // NameNotFoundException counts that name as absent.
        proKeyInstalled = prokeyUtils.getPackageNames().any { packageName ->
            try {
                prokeyUtils.context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                false
            }
        }

        val contentFrame = ContentFrame(this)
        val categoria = PreferenceCategory(this, null)

        preferencePianoCorrente = BasePreference(this, R.string.butils_piano_corrente)
        preferencePianoCorrente.setIcon(R.drawable.pref_subscriptions, R.color.material_preferences_icons_color)
        // With a pro key installed the plan row gets no click listener here, so only its summary
        // is shown.
        if (!proKeyInstalled) preferencePianoCorrente.setOnClickListener(LicenseClickListener(this, 0))
        categoria.addView(preferencePianoCorrente)

        preferenceRipristinoSottoscrizioni = BasePreference(this, R.string.butils_ripristina_sottoscrizione)
        preferenceRipristinoSottoscrizioni.setIcon(R.drawable.pref_ripristina_acquisti, R.color.material_preferences_icons_color)
        preferenceRipristinoSottoscrizioni.setDisabledIconColor(R.color.material_preferences_icons_color_disabled)
        preferenceRipristinoSottoscrizioni.setSummary(R.string.butils_ripristina_sottoscrizione_descrizione)
        // Each row passes its own integer code to LicenseClickListener, which decides what a click
        // does.
        preferenceRipristinoSottoscrizioni.setOnClickListener(LicenseClickListener(this, 4))
        categoria.addView(preferenceRipristinoSottoscrizioni)

        if ("huawei" == "google" && !isSubscribed && ! proKeyInstalled) {
            val preferenceRipristinaProKey = BasePreference(this, R.string.butils_ripristina_pro_key)
            preferenceRipristinaProKey.setIcon(R.drawable.pref_ripristina_acquisti, R.color.material_preferences_icons_color)
            preferenceRipristinaProKey.setSummary(R.string.butils_ripristina_pro_key_descrizione)
            preferenceRipristinaProKey.setOnClickListener(LicenseClickListener(this, 6))
            categoria.addView(preferenceRipristinaProKey)
        }

        val preferenceGestisciSottoscrizioni = BasePreference(this, R.string.butils_gestisci_sottoscrizioni)
        preferenceGestisciSottoscrizioni.setIcon(R.drawable.pref_configura, R.color.material_preferences_icons_color)
        preferenceGestisciSottoscrizioni.setOnClickListener(LicenseClickListener(this, 5))
        categoria.addView(preferenceGestisciSottoscrizioni)


        preferenceProKey = BasePreference(this, R.string.mostra_icona_prokey)
        preferenceProKey.setIcon(R.drawable.pref_mostra_key, R.color.material_preferences_icons_color)
        preferenceProKey.setDisabledIconColor(R.color.material_preferences_icons_color_disabled)
        if (proKeyInstalled) {

            categoria.addView(preferenceProKey)

            // Every pro key package name gets setIconState(s, 1), and this repeats each time the
            // activity is created.
            for (s in prokeyUtils.getPackageNames()) {
                prokeyUtils.setIconState(s, 1)
            }

        }

        val preferenceFaq = BasePreference(this, R.string.faq)
        preferenceFaq.setIcon(R.drawable.pref_faq, R.color.material_preferences_icons_color)
        preferenceFaq.setOnClickListener(LicenseClickListener(this, 3))
        categoria.addView(preferenceFaq)

        // A row with no title resource whose summary is filled in later by setInfoSummary.
        preferenceInfoVarie = BasePreference(this, null)
        categoria.addView(preferenceInfoVarie)

        contentFrame.content.addView(categoria)
        setContentView(contentFrame)
    }

    override fun onStart() {
        super.onStart()

        // The dialog condition holds when this native call returns a value below 4.2.
        val butilsNonPresente = AndroidUtilsNativeLib.b874rdFromJNI(this, "huawei") < 4.2f

        // True only when a pro key is installed and none of the pro key packages passes the check
        var prokeysNonPresenti = false
        if (proKeyInstalled) {
            val nomiProKeys = arrayOf(getString(R.string.pkg_lck), getString(R.string.pkg_lck_h))
            // Each pass overwrites the flag, and the loop breaks at the first package whose value
            // is 4.2 or more. For example, values 3.0 then 5.0 leave it false, while 3.0 then 4.0
            // leave it true.
            for (s in nomiProKeys) {
                val version = AndroidUtilsNativeLib.bs2olhFromJNI(this, s, "huawei")
                prokeysNonPresenti = version < 4.2f
                if (!prokeysNonPresenti) break
            }
        }

        // The message is part1, a blank line, then part2 filled with the store name; part3 is
        // appended only when a pro key is installed.
        if (butilsNonPresente || prokeysNonPresenti) {
            val nomeMercatoCorretto = AppRatingCallback(this).getStore().name
            var messaggio = getString(R.string.butils_store_non_consentito_part1) + "\n\n"
            messaggio += getString(R.string.butils_store_non_consentito_part2, nomeMercatoCorretto)
            if (proKeyInstalled)
                messaggio += "\n\n" + getString(R.string.butils_store_non_consentito_part3)

            showMessageDialog(
                getString(R.string.attenzione),
                messaggio)
        }

        // The loading text shows first and is replaced either right below or, on the "google"
        // branch, when the asynchronous purchaser callback calls showActivePlans.
        preferencePianoCorrente.setSummary(R.string.butils_caricamento)
        if (proKeyInstalled) {
            preferencePianoCorrente.setSummary(R.string.butils_pro_key)
            // Passing false limits the info text to the two general lines.
            setInfoSummary(false)
        } else {
            // The subject is the literal "huawei", so the "huawei" branch is the one that runs.
            when ("huawei") {
                "google" -> {
                    val callback = this::showActivePlans

                    Purchases.sharedInstance.getPurchaserInfoWith(
                        PurchaserErrorCallback(callback),
                        PurchaserCallback(this, callback)
                    )
                }
                "huawei" -> {
                    // Adapts showActivePlans to a two-argument callback by passing null as the
                    // no-plan text, so the free-plan string is the fallback.
                    val callback = { planList: List<ActivePlan>?, isTrial: Boolean ->
                        showActivePlans(planList, isTrial, null)
                    }

                    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
                    val jsonListEncoded = prefs.getString("hlpc", null)
                    // A missing key and a JSONException both give null. Otherwise the stored value
                    // loses its first 22 characters, and the rest is Base64-decoded, read as UTF-8
                    // and parsed as a JSON array of strings.
                    val jsonList = if (jsonListEncoded != null) {
                        try {
                            val jsonListEncodedStripped = jsonListEncoded.substring(22)
                            val bytes = Base64.decode(jsonListEncodedStripped, Base64.DEFAULT)
                            val jsonListDecoded = String(bytes, Charsets.UTF_8)
                            val jsonArray = JSONArray(jsonListDecoded)

                            ArrayList<String>().also {
                                for (i in 0 until jsonArray.length()) {
                                    it.add(jsonArray.getString(i))
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            null
                        }
                    } else null

                    // Entries that InAppPurchaseData rejects with a JSONException are skipped, so
                    // one bad entry does not discard the others.
                    val purchaseList: ArrayList<InAppPurchaseData>? = jsonList?.let {
                        ArrayList<InAppPurchaseData>().apply {
                            it.forEach {
                                try {
                                    InAppPurchaseData(it)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    null
                                }?.let { data -> add(data) }
                            }
                        }
                    }

                    // Keeps only the records whose isSubValid is true, in their stored order.
                    val validSubscriptions: ArrayList<InAppPurchaseData>? = purchaseList?.let {
                        ArrayList<InAppPurchaseData>().apply {
                            it.forEach {
                                if (it.isSubValid) add(it)
                            }
                        }
                    }

                    // kind 1: non-consumable in-app product, purchase state 0: purchased
                    val validPurchase = purchaseList?.firstOrNull {
                        it.kind == 1 && it.purchaseState == 0
                    }

                    val hasActiveSubs = validSubscriptions != null && validSubscriptions.isNotEmpty()
                    val hasValidPurchase = validPurchase != null
                    // With no cached list, or no valid subscription and no purchased one-time
                    // item, the callback gets (null, false). showActivePlans then shows the
                    // free-plan text, and its null list makes setInfoSummary receive true.
                    if (! hasActiveSubs && ! hasValidPurchase) {
                        callback(null, false)
                    } else {
                        // Valid subscriptions come first and the single one-time purchase, if any,
                        // last, which sets the order of the plan text.
                        val allItemsToShow = ArrayList<InAppPurchaseData>().apply {
                            validSubscriptions?.let { addAll(it) }
                            validPurchase?.let { add(it) }
                        }

                        // kind 2: subscription
                        val isTrial = allItemsToShow.any {
                            it.kind == 2 && it.trialFlag != 0
                        }

                        val planList = ArrayList<ActivePlan>().apply {
                            for (item in allItemsToShow) {
                                // Only subscriptions keep an expiry date, taken from
                                // expirationDate in milliseconds. One-time items get null, and the
                                // fourth argument is true only for them.
                                val expiryCal = Calendar.getInstance().apply { timeInMillis = item.expirationDate }
                                val isSubscription = item.kind == 2
                                val expiryDate = if (isSubscription) expiryCal.time else null

                                val parseResult = ActivePlan(
                                    item.productName,
                                    item.productId,
                                    expiryDate,
                                    isSubscription.not()
                                )

                                add(parseResult)
                            }
                        }

                        // Here planList holds at least one item, because this branch needs a valid
                        // subscription or purchase.
                        callback(planList, isTrial)
                    }
                }   // "huawei"
            }
        }

        with(preferenceRipristinoSottoscrizioni) {
            // Re-evaluated on every onStart, so the restore row is disabled while isSubscribed is
            // true.
            isEnabled = !isSubscribed
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    // For request 1 the "key_stato_icona" extra chooses the title. true gives the
                    // hide title with click code 1, and false or a missing extra gives the show
                    // title with code 2.
                    val proKeyNascosta = intent.getBooleanExtra("key_stato_icona", false)
                    if (proKeyNascosta) {
                        preferenceProKey.setTitle(R.string.nascondi_icona_prokey)
                        preferenceProKey.setOnClickListener(LicenseClickListener(this, 1))
                    } else {
                        preferenceProKey.setTitle(R.string.mostra_icona_prokey)
                        preferenceProKey.setOnClickListener(LicenseClickListener(this, 2))
                    }
                }
            }

            // Requests 2 and 3 share one handling. Only RESULT_OK shows the restart prompt, whose
            // OK button is handled by DialogClickHandler.
            2, 3 -> if (resultCode == Activity.RESULT_OK) {
                val dialogBuilder = AlertDialog.Builder(this)
                dialogBuilder.setMessage(R.string.riavvia_per_applicare)
                dialogBuilder.setPositiveButton(android.R.string.ok, DialogClickHandler(this))
                dialogBuilder.create().show()
            }
        }
    }

    /**
     * Builds the info row text from string resources: the two general lines always, plus the three
     * subscription lines when the flag is true.
     */
    fun setInfoSummary(ttrialFlag: Boolean) {
        val infoSubscriptions = listOf(
            R.string.butils_rinnovo_automatico,
            R.string.butils_possibilita_cambio_annullamento,
            R.string.butils_annullamento_prelifetime)

        val infoOther = listOf(
            R.string.butils_disponibilita_stesso_account,
            R.string.butils_passaggio_piano_android_ios)

        // Every item is passed through PlanLineFormatter, then prefixed with a bullet and put on
        // its own line. With false the result is " • A\n • B", and with true three more bullets
        // follow after B.
        val lines = infoOther
            .let { if (ttrialFlag) it + infoSubscriptions else it }
            .joinToString("\n \u2022 ", " \u2022 ", transform = PlanLineFormatter(this))
        preferenceInfoVarie.setSummary(lines)
    }

    private fun showActivePlans(
        planList: List<ActivePlan>?,
        isTrialActive: Boolean,
        noPlanText: String?
    ) {
        // Plans are formatted by LicenseSummaryFormatter and separated by a blank line, and a
        // trial tag in brackets is appended after another blank line when isTrialActive is true.
        val activePlanTextOrNull = planList?.joinToString("\n\n", transform = LicenseSummaryFormatter(this))?.let { planText ->
            planText.let {
                if (isTrialActive) { "$it\n\n[${getString(R.string.butils_trial)}]" } else it
            }
        }

        // Falls back from the plan text to noPlanText and then to the free-plan string, so a null
        // list shows the free-plan text unless a caller passes its own.
        preferencePianoCorrente.setSummary(
            activePlanTextOrNull
                ?: noPlanText
                    ?: getString(R.string.butils_piano_free)
        )

        // True when the list is null or any plan has isLifetime set; a non-null list with no such
        // plan gives false and only the two general info lines.
        val hasActivePlans = planList?.any { it.isLifetime } ?: true
        setInfoSummary(hasActivePlans)
    }

    companion object {

        const val NONE = 0

    }

}
