/*
 * The outcomes the shop reports as errors. BillingController picks ORDER_CANCELED, INVALID_TOKEN
 * or PAY_FAILED for a purchase result; the other values come from failed store requests.
 */
package app.huawei

import com.huawei.hms.support.api.client.Status

/**
 * Errors of the Huawei store requests. HuaweiErrorMessages turns each into the text shown.
 */
enum class HuaweiError {
    UNKNOWN,
    NETWORK,
    NOT_LOGIN,
    AREA_NOT_SUPPORTED,
    ORDER_CANCELED,
    INVALID_TOKEN,
    PAY_FAILED;

    /** Status of the failed request, when the store gave one. */
    @JvmField
    var status: Status? = null
}
