/*
 * Fills the children list with FAQ entries whose answers are short HTML fragments using <br>, <a>
 * and <u>. buildItems chooses the language from type, and the order of its calls sets the order of
 * entries in children. Store-specific wording and links come from storeManager.getStore(), and
 * some entries carry a span object (AppGallerySpan, MailSenderSpan, ProKeySpan) next to the
 * question and answer text.
 */
package app.purchase

import app.market.MarketLauncher
import model.AppGallerySpan
import model.BaseEntry
import model.FaqItem
import model.MailSenderSpan
import model.ProKeySpan

/**
 * With this value nodeProKeyRestore returns at once, so no PRO Key entry is ever added.
 */
private const val FLAVOR = "huawei"

class HelpItemsBuilder(val type: Int) : BaseEntry() {

    fun buildItems() {
        when (type) {
            // Only 0 selects English; every other type value, negatives included, takes the
            // Italian branch.
            0 -> {
                // English FAQ
                nodePaymentMethodsEng()
                // The store coverage question exists only in English, so the English list has one
                // entry more than the Italian one.
                nodeStoreCoverageEng()
                nodeRestorePurchase()
                nodeLicensedTransferEng()
                nodeProKeyRestore()
                nodeTranslateApplication()
            }
            else -> {
                // Italian FAQ
                nodePaymentMethodsIta()
                nodeRestorePurchaseIta()
                nodeLicensedTransferIta()
                nodeProKeyRestore()
                nodeTranslateApplicationIta()
            }
        }
    }

    /**
     * Puts link and text into an anchor tag as given, e.g. buildLink(faqUrl, "full list") yields
     * an <a> whose href is faqUrl and whose label is "full list".
     */
    private fun buildLink(link: String, text: String) = "<a href=\"$link\">$text</a>"

    /**
     * Emphasises the mail subject in both translation answers.
     */
    private fun underline(testo: String) = "<u>$testo</u>"

    // =========================================================================
    // Store coverage

    private fun nodeStoreCoverageEng() {
        val domandaNazione = "The Store does not support purchases in my country"

        // The store is read once and reused for the display name, the coverage link and the GOOGLE
        // check.
        val store = storeManager.getStore()
        val risposta = buildString {
            append("Unfortunately, ")
            append(store.displayName)
            append(" does not manage sales in some countries.")
            append("<br>Verify if your country is not in this list:")
            append("<br>")
            append(buildLink(store.coverageUrl, "Paid app availability"))

            // The AppGallery note appears only for the GOOGLE store, yet AppGallerySpan is
            // attached below in every case.
            if (store == MarketLauncher.Store.GOOGLE) {
                append("<br><br>")
                append("If the purchase is not available in your country, ")
                append("you can also find the app on the alternative ")
                append("<u>Huawei AppGallery</u>")
                append(" store (also available for non-Huawei devices).")
            }
        }

        children.add(FaqItem(domandaNazione, risposta, AppGallerySpan()))
    }

    // =========================================================================
    // Payment methods

    private fun nodePaymentMethodsEng() {
        val domanda = "How can I make the purchase?"

        val risposta = buildString {
            append("To make the purchase, you must associate a credit card or a prepaid card to your ")
            append(storeManager.getStore().displayName)
            append(" account.")
            // Phone credit and PayPal are mentioned only when the store is GOOGLE; any other store
            // gets only the card sentence.
            if (storeManager.getStore() == MarketLauncher.Store.GOOGLE) {
                append(" In some countries you can also pay with phone credit and PayPal.")
            }
        }

        // This method adds two entries: first the purchase question, then the payment methods
        // question linked to the store's faqUrl.
        children.add(FaqItem(domanda, risposta))

        val domandaMetodi = "What are the accepted payment methods?"
        val rispostaMetodi = buildString {
            append("Payment methods accepted by the ")
            append(storeManager.getStore().displayName)
            append(": ")
            append(buildLink(storeManager.getStore().faqUrl, "full list"))
        }

        children.add(FaqItem(domandaMetodi, rispostaMetodi))
    }

    @Suppress("KDocUnresolvedReference")
    private fun nodePaymentMethodsIta() {
        val domanda = "Come posso effettuare l'acquisto?"

        val risposta = buildString {
            append("Per effettuare l'acquisto, bisogna associare una carta di credito o una carta prepagata all'account ")
            append(storeManager.getStore().displayName)
            append(".")
            // Keeps the English structure, including the sentence that is added only for GOOGLE.
            if (storeManager.getStore() == MarketLauncher.Store.GOOGLE) {
                append(" In alcuni Paesi è possibile pagare con credito telefonico o PayPal.")
            }
        }

        children.add(FaqItem(domanda, risposta))

        val domandaMetodi = "Quali sono i metodi di pagamento accettati?"
        val rispostaMetodi = buildString {
            append("Metodi di pagamento accettati dal ")
            append(storeManager.getStore().displayName)
            append(": ")
            append(buildLink(storeManager.getStore().faqUrl, "lista completa"))
        }

        children.add(FaqItem(domandaMetodi, rispostaMetodi))
    }

    // =========================================================================
    // Licensed restore

    private fun nodeRestorePurchase() {
        val domanda = "How can I restore the purchased subscription after resetting the device? How can I use the purchased subscription on a second device?"
        val risposta = buildString {
            append("To restore the subscription on the new device you must be logged in to ")
            append(storeManager.getStore().displayName)
            append(" with the same account (email address) used for the purchase.")
            append("<br>")
            append("Finally, go to the app settings and select the \"Restore purchase\" option.")
            append("<br><br>")
            // The answer is the same for every store except for the display name inserted above.
            append("It is not possible to restore a purchase made with another account or using a different Store.")
        }

        children.add(FaqItem(domanda, risposta))
    }

    @Suppress("KDocUnresolvedReference")
    private fun nodeRestorePurchaseIta() {
        val domanda = "Come posso ripristinare l'abbonamento acquistato dopo aver resettato il dispositivo? " +
                "Come posso utilizzare l'abbonamento acquistato su un secondo dispositivo?"

        // Mirrors nodeRestorePurchase in Italian, and again only the store display name varies.
        val risposta = buildString {
            append("Per ripristinare l'abbonamento sul nuovo dispositivo è necessario essere loggati al ")
            append(storeManager.getStore().displayName)
            append(" con lo stesso account (indirizzo email) usato per l'acquisto.")
            append("<br>")
            append("Infine recarsi sulle impostazioni dell'app e selezionare l'opzione \"Ripristina acquisto\".")
            append("<br><br>")
            append("Non è possibile ripristinare un acquisto effettuato con un altro account o usando uno Store differente.")
        }

        children.add(FaqItem(domanda, risposta))
    }

    // =========================================================================
    // Licensed transfer

    private fun nodeLicensedTransferEng() {
        // The store name is inserted into the question itself, so the question text changes with
        // the store.
        val domanda = "I purchased the license on the ${storeManager.getStore().displayName}, I can transfer it on an iPhone?"

        val risposta = buildString {
            append("No, you can't transfer the license.")
            append("<br>")
            append("The app is distributed by two different Stores: ")
            append(storeManager.getStore().displayName)
            append(" for Android and ")
            append("Apple App Store")
            append(" for iOS.")
            append("<br>")
            append("In this case you must purchase a new license.")
        }

        children.add(FaqItem(domanda, risposta))
    }

    @Suppress("KDocUnresolvedReference")
    private fun nodeLicensedTransferIta() {
        val domanda = "Ho acquistato la licenza su ${storeManager.getStore().displayName}, è possibile trasferirla su un iPhone?"

        // Italian counterpart of nodeLicensedTransferEng with the same three-line answer.
        val risposta = buildString {
            append("No, non è possibile trasferire la licenza.")
            append("<br>")
            append("L'app è distribuita da due Stores differenti: ")
            append(storeManager.getStore().displayName)
            append(" per Android e ")
            append("Apple App Store")
            append(" per iOS.")
            append("<br>")
            append("In questo caso è necessario acquistare una nuova licenza.")
        }

        children.add(FaqItem(domanda, risposta))
    }

    // =========================================================================
    // PRO key restore

    private fun nodeProKeyRestore() {
        // Because FLAVOR is "huawei", this guard always returns. When it does not return, the same
        // Italian entry serves both languages.
        if (FLAVOR != "google") {
            return
        }

        val domanda = "Tempo fa ho acquistato la PRO Key ma adesso non è più disponibile, come posso reinstallarla?"
        val risposta = buildString {
            append("La PRO Key è stata rimossa dallo Store, tuttavia è ancora disponibile solo per gli utenti che l'hanno acquistata in precedenza.")
            append("<br>")
            append("E' possibile trovare la vecchia chiave ")
            append("<u>a questo link</u>")
            append(".")
            append("<br><br>")
            append("Ricorda di essere loggato al ")
            append(storeManager.getStore().displayName)
            append(" con lo stesso account usato per l'acquisto.")
        }

        // ProKeySpan receives storeManager and packagePro alongside the text.
        children.add(FaqItem(domanda, risposta, ProKeySpan(storeManager, packagePro)))
    }

    // =========================================================================
    // Translation

    private fun nodeTranslateApplication() {
        val domanda = "How do I translate the application into another language?"

        val risposta = buildString {
            append("To translate the application go to ")
            // The link target comes from urlTranslate, and the underlined destination comes from
            // mailSender.subject.
            append(buildLink(urlTranslate, "translation page"))
            append(". Updates existing languages or make a new translation: download translation file, translate it and send it to  ")
            append(underline(mailSender.subject))
            append(". <br>")
            append("IMPORTANT: translate only if you know the language, do not use Google Translator.")
        }

        // MailSenderSpan receives mailSender alongside the text.
        children.add(FaqItem(domanda, risposta, MailSenderSpan(mailSender)))
    }

    @Suppress("KDocUnresolvedReference")
    private fun nodeTranslateApplicationIta() {
        val domanda = "Come posso tradurre l'applicazione in un'altra lingua?"

        val risposta = buildString {
            append("Per tradurre l'applicazione visita la ")
            // Italian counterpart that uses the same urlTranslate link and mailSender subject.
            append(buildLink(urlTranslate, "pagina di traduzione"))
            append(". Aggiorna una lingua esistente o crea una nuova traduzione: scarica il file di traduzione, traducilo e invialo a ")
            append(underline(mailSender.subject))
            append(". <br>")
            append("IMPORTANTE: traduci solo se conosci la lingua, non usare Google Translator.")
        }

        children.add(FaqItem(domanda, risposta, MailSenderSpan(mailSender)))
    }
}
