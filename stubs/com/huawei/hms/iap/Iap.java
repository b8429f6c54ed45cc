// Stand-in for the Huawei IAP SDK (not served by any registry): hands out the stand-in store client
// (see IapClient). Nothing is owned unless a test adds a product id to testOwnedProductIds, and no
// request fails unless a test sets testFailureStatusCode.
package com.huawei.hms.iap;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The test fields are not in the SDK; getIapClient ignores its context and gives a new client on
 * each call.
 */
public final class Iap {
    /** Product ids the store reports as bought. Only tests fill it; empty, so unpaid, by default. */
    public static final Set<String> testOwnedProductIds = new LinkedHashSet<>();

    /** Status code with which every store request fails (60050: not signed in). Only tests set it; 0, none, by default. */
    public static int testFailureStatusCode = 0;

    private Iap() {
    }

    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
