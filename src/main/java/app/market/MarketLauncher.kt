/*
 * Builds and starts VIEW intents that open an app's page in a store, either through the store's
 * own app URI or through a web URL. The store is the one passed in, or the subclass's
 * getDefaultStore when that is null. buildStoreIntent checks whether the store's package is
 * installed and uses its market URI if it is; otherwise it falls back to a web address. For
 * Huawei, that web address needs an AppGallery id looked up in packageIds. openStorePage starts
 * the intent and shows a toast when no activity can handle it.
 */
package app.market

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import app.ui.ColoredToast

/**
 * Classe per gestire l'apertura dei vari market.
 */
abstract class MarketLauncher(
  private val context: Context,
  store: Store?
) {
  /**
   * Market da usare; se null si usa quello predefinito.
   */
  private var store: Store? = store

  /**
   * Enum con Identificatore, prefisso URI Market e prefisso URI Web degli Store supportati.
   */
  enum class Store(val displayName: String, val marketUriPrefix: String,
                   val webUriPrefix: String, val storePackageName: String,
                   val faqUrl: String, val coverageUrl: String) {
    /**
     * Each entry holds a display name, an app URI prefix, a web URI prefix, the package checked
     * for installation, and two help pages; the app identifier is appended to a prefix.
     */
    GOOGLE("Google PlayStore", "market://details?id=",
      "https://play.google.com/store/apps/details?id=",
      "com.android.vending",
      "https://support.google.com/store/answer/6160267",
      "https://support.google.com/googleplay/answer/143779"),
    /**
     * The Huawei web prefix takes an AppGallery id rather than the package name, which is why
     * packageIds exists.
     */
    HUAWEI("Huawei App Gallery", "appmarket://details?id=",
      "https://appgallery.cloud.huawei.com/marketshare/app/C",
      "com.huawei.appmarket",
      "https://consumer.huawei.com/sg/support/how-to/detail-troubleshooting/en-us00698199/",
      "https://developer.huawei.com/consumer/en/doc/development/HMSCore-Guides/huawei-iap-coverage-0000001050438753"),
    AMAZON("Amazon AppStore", "amzn://apps/android?p=",
      "http://www.amazon.com/gp/mas/dl/android?p=",
      "com.amazon.venezia",
      "",
      "")
  }

  /**
   * Corrispondenze tra pacchetti delle applicazioni e id Huawei AppGallery.
   */
  private val packageIds: Map<String, String> = mapOf(Pair("org.sampleapps.calcolielettrici.huawei", "APPGALLERY_APP_ID_1"),
    Pair("org.sampleapps.calcolielettriciprokey.huawei", "APPGALLERY_APP_ID_2"),
    Pair("org.sampleapps.calcoliilluminotecnici.huawei", "APPGALLERY_APP_ID_3"),
    Pair("org.sampleapps.calcoliilluminotecniciprokey.huawei", "APPGALLERY_APP_ID_4"),
    Pair("org.sampleapps.spesaelettrica.huawei", "APPGALLERY_APP_ID_5"),
    Pair("org.sampleapps.spesaelettricaprokey.huawei", "APPGALLERY_APP_ID_6"),
    Pair("org.sampleapps.raspcontroller.huawei", "APPGALLERY_APP_ID_7"),
    Pair("org.sampleapps.raspcontrollerprokey.huawei", "APPGALLERY_APP_ID_8"),
    Pair("org.sampleapps.arducontroller.huawei", "APPGALLERY_APP_ID_9"),
    Pair("org.sampleapps.calcoliinformatici.huawei", "APPGALLERY_APP_ID_10")
    )

  /**
   * Apre l'applicazione corrente sul Market predefinito.
   */
  fun openCurrentAppPage() {
    openStorePage(context.packageName)
  }

  /**
   * Apre la pagina di un'applicazione sul Market preferito.
   *
   * @param packageName il nome completo (`com.nome.app`) dell'applicazione da cercare.
   */
  fun openStorePage(packageName: String) {
    // The intent points at the store app when it is installed, and at a web page otherwise.
    val myIntent: Intent = buildStoreIntent(packageName)
    try {
      context.startActivity(myIntent)
    } catch (e: ActivityNotFoundException) {
      e.printStackTrace()
      // If no installed activity handles the URI, the exception is caught and a toast is shown
      // instead of crashing.
      ColoredToast.makeColoredToast(context, "Market not found!", Toast.LENGTH_LONG).show()
    }
  }

  /**
   * Scrive il comando per aprire il market.
   *
   * @param packageName identificativo dell'app di cui vedere la scheda sul market.
   */
  fun buildStoreIntent(packageName: String): Intent {
    val myIntent: Intent = Intent(Intent.ACTION_VIEW)
    val pm: PackageManager = context.packageManager
    val storePackageName: String = getStore().storePackageName
    // Set to true when the chosen store's package is installed, as shown by getPackageInfo;
    // NameNotFoundException clears it.
    var abilitato = true
    try {
      pm.getPackageInfo(storePackageName, PackageManager.GET_ACTIVITIES)
    } catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace()
      abilitato = false
    }
    if (abilitato) {
      val marketUri: String = getStore().marketUriPrefix + packageName
      myIntent.data = Uri.parse(marketUri)
    } else {
      // Huawei web pages are keyed by AppGallery id; a package missing from packageIds opens the
      // AppGallery home page instead.
      if (getStore() == Store.HUAWEI) {
        val id: String? = packageIds[packageName]
        if (id != null) {
          myIntent.data = Uri.parse(getStore().webUriPrefix + id)
        } else {
          myIntent.data =
            Uri.parse("https://appgallery.huawei.com/")
        }
      } else {
        myIntent.data = Uri.parse(getStore().webUriPrefix + packageName)
      }
    }
    return myIntent
  }

  /**
   * An explicit store always wins; when it is null, the subclass default is asked on every call.
   */
  fun getStore(): Store {
    return store ?: getDefaultStore()
  }

  /**
   * Subclasses choose the store used when the constructor received null.
   */
  abstract fun getDefaultStore(): Store

  companion object
}
