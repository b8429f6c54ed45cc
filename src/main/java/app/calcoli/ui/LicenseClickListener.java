/*
 * Dispatches a click on the licence screen to one action, chosen by an integer fixed at
 * construction, and always acts through the ActivityLicenza it holds. Some branches start another
 * activity, two act on the activity's ProKeyUtils, one starts a purchase restore and one opens a
 * subscription management page. The store branches compare constant flavor strings, so on this
 * build the Huawei path is taken: restore queries owned purchases through the HMS IAP client, and
 * management opens a Huawei deep link. prokeyUtils and preferenceRipristinoSottoscrizioni must be
 * initialised on the activity before those branches run, or an uninitialised-property exception is
 * thrown.
 */
package app.calcoli.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.huawei.FailureListener;
import app.huawei.IapClientHelper;
import app.huawei.MessageCallbackAdapter;
import app.huawei.PurchaseResultHandler;
import app.huawei.PurchasesSuccessListener;
import preferences.BasePreference;
import app.purchase.ProKeyUtils;
import app.purchase2.PurchaseRestoreListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.revenuecat.purchases.Purchases;
import it.Bratatix.androidutilsx.jni.StringNativeLib;
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityBilling;
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityFaq;
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityLicenza;
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityProKey;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * action 0 opens billing, 1 hides the pro key icons, 2 shows them again, 3 opens the FAQ, 4 restores
 * purchases, 5 manages subscriptions, and any other value opens the pro key screen.
 */
public final class LicenseClickListener implements View.OnClickListener {
    /**
     * Selector read on every click; the class description gives the value mapping.
     */
    public final int action;
    public final ActivityLicenza licenseActivity;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ActivityLicenza licenza = licenseActivity;
                int NONE = ActivityLicenza.NONE;
                // Throws if the held activity is null, before any intent is built; each branch
                // repeats this check.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(licenza, "this$0");
                Intent intentAvanzate = new Intent(licenza, ActivityBilling.class);
                licenza.startActivity(intentAvanzate);
                return;
            case 1:
                ActivityLicenza licenza2 = licenseActivity;
                int NONE2 = ActivityLicenza.NONE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(licenza2, "this$0");
                ProKeyUtils prokeyUtils = licenza2.prokeyUtils;
                // A null field means the activity has not set it yet; the Kotlin helper throws, so
                // the following throw null is never reached.
                if (prokeyUtils == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prokeyUtils");
                    throw null;
                }
                // With an empty package array the loop does nothing and no icon changes.
                String[] savedKeys = prokeyUtils.getPackageNames();
                int count = savedKeys.length;

                // Every pro key app is asked in turn to hide its icon.
                for (int i = 0; i < count; ++i) {
                    String key = savedKeys[i];
                    prokeyUtils.setIconState(key, 2);
                }
                return;
            case 2:
                ActivityLicenza licenza3 = licenseActivity;
                int NONE3 = ActivityLicenza.NONE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(licenza3, "this$0");
                ProKeyUtils prokeyUtils2 = licenza3.prokeyUtils;
                if (prokeyUtils2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prokeyUtils");
                    throw null;
                }
                // Showing the icons again goes through reset rather than another setIconState
                // value.
                prokeyUtils2.reset();
                return;
            case 3:
                ActivityLicenza licenza4 = licenseActivity;
                int NONE4 = ActivityLicenza.NONE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(licenza4, "this$0");
                Intent intentDomande = new Intent(licenza4, ActivityFaq.class);
                licenza4.startActivity(intentDomande);
                return;
            case 4:
                ActivityLicenza licenza5 = licenseActivity;
                int NONE5 = ActivityLicenza.NONE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(licenza5, "this$0");
                BasePreference preferenceRipristino = licenza5.preferenceRipristinoSottoscrizioni;
                if (preferenceRipristino == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferenceRipristinoSottoscrizioni");
                    throw null;
                }
                // The summary shows the loading text while the asynchronous restore runs; the
                // handlers built below receive the activity.
                preferenceRipristino.setSummary(R.string.butils_caricamento);
                if (kotlin.jvm.internal.Intrinsics.areEqual("huawei", "google")) {
                    String licenseKey = StringNativeLib.str347951FromJNI();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(licenseKey, "str347951FromJNI()");
                    LicenseRestoreHandler restoreHandler = new LicenseRestoreHandler(licenza5);
                    MessageCallbackAdapter callback = new MessageCallbackAdapter(restoreHandler);

                    PurchaseRestoreListener purchaseRestoreListener = new PurchaseRestoreListener(licenseKey, licenza5, callback);
                    Purchases.Companion.getSharedInstance().restorePurchases(purchaseRestoreListener);
                } else if (kotlin.jvm.internal.Intrinsics.areEqual("huawei", "huawei")) {
                    SubscriptionRestoreHandler callback_ = new SubscriptionRestoreHandler(licenza5);
                    MessageCallbackAdapter callbackManager = new MessageCallbackAdapter(callback_);
                    PurchaseResultHandler resultHandler = new PurchaseResultHandler(licenza5, callbackManager);

                    // Two requests are prepared: price type 2 is queried first, and
                    // subscriptionRequest with price type 1 is handed to the success listener
                    // together with the shared ownedPurchases list.
                    OwnedPurchasesReq purchaseRequest = new OwnedPurchasesReq();
                    purchaseRequest.setPriceType(2);

                    OwnedPurchasesReq subscriptionRequest = new OwnedPurchasesReq();
                    subscriptionRequest.setPriceType(1);

                    IapClientHelper iapClientHelper = new IapClientHelper(licenza5);
                    List ownedPurchases = new ArrayList();

                    IapClient client = Iap.getIapClient(licenza5);
                    // obtainOwnedPurchases returns a Task; its result arrives on the success or
                    // failure listener attached below, after this method has returned.
                    com.huawei.hmf.tasks.Task task = client.obtainOwnedPurchases(purchaseRequest);
                    PurchasesSuccessListener successListener = new PurchasesSuccessListener(ownedPurchases, licenza5, subscriptionRequest, iapClientHelper, resultHandler);
                    task.addOnSuccessListener(successListener);

                    // Failures go to the same resultHandler as successes, with 0 passed to
                    // FailureListener.
                    FailureListener failureListener = new FailureListener(resultHandler, 0);
                    task.addOnFailureListener(failureListener);
                } else {
                    throw new IllegalArgumentException("Flavor non valido");
                }
                return;
            case 5:
                ActivityLicenza licenza6 = licenseActivity;
                int NONE6 = ActivityLicenza.NONE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(licenza6, "this$0");
                // The Play Store subscriptions page is the default; on the huawei flavor it is
                // replaced by a Huawei deep link that carries this app's package name.
                String manage = "https://play.google.com/store/account/subscriptions";
                if (kotlin.jvm.internal.Intrinsics.areEqual("huawei", "huawei")) {
                    manage = kotlin.jvm.internal.Intrinsics.stringPlus("pay://com.huawei.hwid.external/subscriptions?package=", licenza6.getPackageName());
                }
                Intent intentManage = new Intent("android.intent.action.VIEW");
                intentManage.setData(Uri.parse(manage));
                // If no app can handle the link, the exception is only printed and the click has
                // no visible effect.
                try {
                    licenza6.startActivity(intentManage);
                } catch (ActivityNotFoundException eNotFound) {
                    eNotFound.printStackTrace();
                }
                return;
            default:
                ActivityLicenza licenza7 = licenseActivity;
                int NONE7 = ActivityLicenza.NONE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(licenza7, "this$0");
                Intent intentProKey = new Intent(licenza7, ActivityProKey.class);
                licenza7.startActivity(intentProKey);
                return;
        }
    }

    /**
     * The switch has only a default branch, so every action value stores the activity the same
     * way.
     */
    public LicenseClickListener(ActivityLicenza activityLicenza, int action) {
        this.action = action;
        switch (action) {
            default:
                this.licenseActivity = activityLicenza;
                return;
        }
    }
}
