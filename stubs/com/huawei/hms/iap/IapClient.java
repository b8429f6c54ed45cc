// Stand-in for the Huawei IAP SDK (not served by any registry): a store that is ready, describes
// the products asked for with made-up titles and prices, owns only what a test put in
// Iap.testOwnedProductIds, and never completes a purchase (the request fails as cancelled). A
// product id that names a period ("3months", "1year", "2weeks") is a subscription (price type 2) of
// that period; any other id is a non-consumable (price type 1). Every request fails with the status
// code a test put in Iap.testFailureStatusCode.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IapClient {
    /** Status code of a purchase the user cancelled. */
    public static final int ORDER_STATE_CANCEL = 60000;

    private static final Pattern PERIOD = Pattern.compile("(\\d+)\\s*(week|month|year)", Pattern.CASE_INSENSITIVE);

    IapClient() {
    }

    /**
     * Ready unless a test set a failure code, while the SDK checks HMS Core and the sign-in state.
     */
    public Task<IsEnvReadyResult> isEnvReady() {
        if (Iap.testFailureStatusCode != 0) return failure();
        return Task.forResult(new IsEnvReadyResult());
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        if (Iap.testFailureStatusCode != 0) return failure();
        // Built from Iap.testOwnedProductIds, not from the store, and with no continuation paging.
        return Task.forResult(new OwnedPurchasesResult(ownedPurchaseData(req.getPriceType())));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(OwnedPurchasesReq req) {
        if (Iap.testFailureStatusCode != 0) return failure();
        // Same answer as obtainOwnedPurchases here, while the SDK returns the purchase history,
        // including expired items.
        return Task.forResult(new OwnedPurchasesResult(ownedPurchaseData(req.getPriceType())));
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        if (Iap.testFailureStatusCode != 0) return failure();
        List<ProductInfo> products = new ArrayList<>();
        if (req.getProductIds() != null) {
            for (String productId : req.getProductIds()) {
                String subPeriod = subPeriod(productId);
                if (priceType(subPeriod) == req.getPriceType()) {
                    // Name, price and description are made up: "x.pro.3months" gives "PRO
                    // 3months", period P3M and €1.99.
                    products.add(new ProductInfo(productId, req.getPriceType(), subPeriod,
                            productName(productId), price(subPeriod), "Stand-in store product"));
                }
            }
        }
        return Task.forResult(new ProductInfoResult(products));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Status cancelled = new Status(ORDER_STATE_CANCEL, "Purchase cancelled: no store in this build");
        // Always fails as cancelled, even when no failure code is set, so no payment screen opens,
        // while the SDK returns an intent that opens one.
        return Task.forException(new IapApiException(cancelled));
    }

    /**
     * Reads the result that a payment screen returned ("returnCode", "inAppPurchaseData",
     * "inAppDataSignature"). No payment screen exists here, so without a result it is cancelled.
     */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null) return new PurchaseResultInfo(ORDER_STATE_CANCEL, null, null);
        return new PurchaseResultInfo(data.getIntExtra("returnCode", ORDER_STATE_CANCEL),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    private static <T> Task<T> failure() {
        return Task.forException(new IapApiException(new Status(Iap.testFailureStatusCode, "Store request failed")));
    }

    private static List<String> ownedPurchaseData(int priceType) {
        List<String> data = new ArrayList<>();
        for (String productId : Iap.testOwnedProductIds) {
            String subPeriod = subPeriod(productId);
            if (priceType(subPeriod) == priceType) {
                data.add(InAppPurchaseData.toJson(productId, productName(productId), priceType,
                        subPeriod != null, subPeriod != null ? expiration(subPeriod) : 0L));
            }
        }
        return data;
    }

    /** ISO 8601 period such as "P3M", or null for a non-consumable. */
    private static String subPeriod(String productId) {
        Matcher matcher = PERIOD.matcher(productId);
        if (!matcher.find()) return null;
        return "P" + matcher.group(1) + matcher.group(2).substring(0, 1).toUpperCase(Locale.ROOT);
    }

    private static int priceType(String subPeriod) {
        return subPeriod != null ? 2 : 1;
    }

    private static String productName(String productId) {
        return "PRO " + productId.substring(productId.lastIndexOf('.') + 1);
    }

    private static String price(String subPeriod) {
        if (subPeriod == null) return "€9.99";
        switch (subPeriod.charAt(subPeriod.length() - 1)) {
            case 'W': return "€0.99";
            case 'M': return "€1.99";
            default: return "€4.99";
        }
    }

    private static long expiration(String subPeriod) {
        int count = Integer.parseInt(subPeriod.substring(1, subPeriod.length() - 1));
        char unit = subPeriod.charAt(subPeriod.length() - 1);
        Calendar calendar = Calendar.getInstance();
        calendar.add(unit == 'W' ? Calendar.WEEK_OF_YEAR : unit == 'M' ? Calendar.MONTH : Calendar.YEAR, count);
        return calendar.getTimeInMillis();
    }
}
