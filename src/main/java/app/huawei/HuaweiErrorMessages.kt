/*
 * Maps HuaweiError values to string resource ids for user messages and declares the callbacks that
 * hand results back.
 */
package app.huawei

import it.ettoregallina.calcoliilluminotecnici.huawei.R

object HuaweiErrorMessages {

    /**
     * Six known errors get their own message; any other value, including null, falls back to the
     * generic purchase-handling message.
     */
    fun errorMessageResId(error: HuaweiError?): Int {
        return when (error) {
            HuaweiError.NETWORK -> R.string.butils_network_error
            HuaweiError.NOT_LOGIN -> R.string.butils_login_error
            HuaweiError.AREA_NOT_SUPPORTED -> R.string.butils_area_non_disponibile
            HuaweiError.ORDER_CANCELED -> R.string.butils_acquisto_annullato
            HuaweiError.INVALID_TOKEN -> R.string.butils_validazione_acquisto_fallita
            HuaweiError.PAY_FAILED -> R.string.butils_impossibile_completare_acquisto
            else -> R.string.butils_impossibile_gestire_acquisti
        }
    }

    /**
     * Receives the whole results map, as filled by HistoryHandler.
     */
    fun interface DataCallback {
        fun onData(data: Map<String, String>)
    }

    fun interface MessageCallback {
        fun onMessage(message: String?)
    }
}
