/*
 * Starts a purchase when a product button is pressed, along one of two billing paths chosen by
 * kind. Kind 0 uses a RevenueCat package and PurchaserInfo through a ShopTask. Kind 1 uses an HMS
 * IAP ProductInfo and a list of existing purchases through a BillingController. Both paths first
 * refuse cases they cannot handle, such as an item already owned or more than one active
 * subscription, then decide whether the request is a subscription upgrade. They then disable the
 * SkuView, show its loading state, and start an asynchronous purchase whose success and failure
 * callbacks receive the view and the owner.
 */
package app.purchase2;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.revenuecat.purchases.ListenerConversionsKt;
import com.revenuecat.purchases.PackageType;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.UpgradeInfo;
import com.revenuecat.purchases.models.Transaction;

import app.dispatch2.CallbackDispatcher;
import app.huawei.BillingController;
import huawei.PurchaseState;
import huawei.PurchaseSuccessListener;
import app.huawei.SkuLoadingHandler;

import com.huawei.hmf.tasks.Task;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import it.Bratatix.butils.SkuView;
import it.ettoregallina.calcoliilluminotecnici.huawei.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class PurchaseClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * owner, item and purchaseData are stored as Object and cast back according to kind. Each
     * constructor sets kind to match the types it stores.
     */
    public final Object owner;
    public final Object item;
    public final SkuView skuView;
    public final Object purchaseData;

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        UpgradeInfo upgradeInfo = null;
        switch (i) {
            case 0: {
                ShopTask shopTask = (ShopTask) this.owner;
                com.revenuecat.purchases.Package rcPackage = (com.revenuecat.purchases.Package) this.item;
                SkuView skuView = this.skuView;
                PurchaserInfo purchaserInfo = (PurchaserInfo) this.purchaseData;
                Intrinsics.checkNotNullParameter(shopTask, "this$0");
                Intrinsics.checkNotNullParameter(skuView, "$skuView");
                Intrinsics.checkNotNullParameter(purchaserInfo, "$purchaserInfo");
                // A lifetime package is refused if its SKU already appears among the product ids
                // of the non-subscription transactions.
                if (rcPackage.getPackageType() == PackageType.LIFETIME) {
                    List<Transaction> nonSubscriptionTransactions = purchaserInfo.getNonSubscriptionTransactions();
                    // This only sizes the list. It uses the collection's size, or 10 when the
                    // argument is not a Collection.
                    int sizeOrDefault = CollectionsKt.collectionSizeOrDefault(nonSubscriptionTransactions, 10);
                    ArrayList arrayList = new ArrayList(sizeOrDefault);
                    for (Transaction transaction : nonSubscriptionTransactions) {
                        arrayList.add(transaction.getProductId());
                    }
                    if (arrayList.contains(rcPackage.getProduct().getSku())) {
                        shopTask.showMessage(R.string.butils_impossibile_gestire_acquisti);
                        return;
                    }
                } else if (purchaserInfo.getActiveSubscriptions().size() > 1) {
                    shopTask.showMessage(R.string.butils_impossibile_gestire_acquisti);
                    return;
                }
                // It is an upgrade only when the package is not lifetime and exactly one
                // subscription is active. With zero active subscriptions it is a plain purchase.
                boolean isUpgrade = (rcPackage.getPackageType() == PackageType.LIFETIME || purchaserInfo.getActiveSubscriptions().size() != 1) ? false : true;
                skuView.setEnabled(false);
                skuView.setLoading(true);
                if (isUpgrade) {
                    // Upgrade from the first active subscription
                    Iterable activeSubscriptions = purchaserInfo.getActiveSubscriptions();
                    Intrinsics.checkNotNullParameter(activeSubscriptions, "$this$first");
                    Object firstSku;
                    // This takes the first active subscription id. The empty-collection exceptions
                    // cannot occur here, because isUpgrade requires exactly one active
                    // subscription.
                    if (activeSubscriptions instanceof List) {
                        List subscriptionList = (List) activeSubscriptions;
                        if (subscriptionList.isEmpty()) {
                            throw new NoSuchElementException("List is empty.");
                        }
                        firstSku = subscriptionList.get(0);
                    } else {
                        Iterator iterator = activeSubscriptions.iterator();
                        if (!iterator.hasNext()) {
                            throw new NoSuchElementException("Collection is empty.");
                        }
                        firstSku = iterator.next();
                    }
                    String str = (String) firstSku;
                    // The proration mode is passed to UpgradeInfo as this value, together with the
                    // SKU of the current subscription.
                    Integer prorationMode = 1;
                    upgradeInfo = new UpgradeInfo(str, prorationMode);
                }
                PurchaseSuccessCallback purchaseSuccessCallback = new PurchaseSuccessCallback(skuView, shopTask);
                PurchaseFailureCallback purchaseFailureCallback = new PurchaseFailureCallback(shopTask, isUpgrade, skuView);
                // The plain-purchase overload is used when there is nothing to upgrade from.
                // Otherwise the overload that takes upgradeInfo is used.
                if (upgradeInfo == null) {
                    ListenerConversionsKt.purchasePackageWith(Purchases.Companion.getSharedInstance(), shopTask.activity, rcPackage, purchaseFailureCallback, purchaseSuccessCallback);
                    return;
                } else {
                    ListenerConversionsKt.purchasePackageWith(Purchases.Companion.getSharedInstance(), shopTask.activity, rcPackage, upgradeInfo, purchaseFailureCallback, purchaseSuccessCallback);
                    return;
                }
            }
            // Reached for every kind other than 0. The BillingController constructor sets kind to
            // 1.
            default: {
                BillingController billingController = (BillingController) this.owner;
                ProductInfo productInfo = (ProductInfo) this.item;
                SkuView skuView2 = this.skuView;
                List list = (List) this.purchaseData;
                Intrinsics.checkNotNullParameter(billingController, "this$0");
                Intrinsics.checkNotNullParameter(productInfo, "$pInfo");
                Intrinsics.checkNotNullParameter(skuView2, "$skuView");
                String productId = productInfo.getProductId();
                Intrinsics.checkNotNullExpressionValue(productId, "pInfo.productId");
                int priceType = productInfo.getPriceType();
                ArrayList arrayList;
                // A null purchase list leaves the filtered list null, which makes validCount 0
                // below.
                if (list == null) {
                    arrayList = null;
                } else {
                    ArrayList arrayList2 = new ArrayList();
                    for (Object obj3 : list) {
                        // Only purchases whose subscription is still valid are counted.
                        if (((InAppPurchaseData) obj3).isSubValid()) {
                            arrayList2.add(obj3);
                        }
                    }
                    arrayList = arrayList2;
                }
                int validCount = arrayList == null ? 0 : arrayList.size();
                // For price type 1, ownership is checked against the whole purchase list by
                // product id, not only the valid entries. A null list leaves alreadyOwned null, so
                // the purchase goes ahead.
                if (priceType == 1) {
                    // Non-consumable already bought?
                    Boolean alreadyOwned = null;
                    if (list != null) {
                        boolean owned = false;
                        if (!list.isEmpty()) {
                            for (Object purchase : list) {
                                if (Intrinsics.areEqual(((InAppPurchaseData) purchase).getProductId(), productId)) {
                                    owned = true;
                                    break;
                                }
                            }
                        }
                        alreadyOwned = owned;
                    }
                    if (Intrinsics.areEqual(alreadyOwned, Boolean.TRUE)) {
                        billingController.showMessage(R.string.butils_impossibile_gestire_acquisti);
                        return;
                    }
                } else if (validCount > 1) {
                    billingController.showMessage(R.string.butils_impossibile_gestire_acquisti);
                    return;
                }
                // Example: price type 2 with one valid subscription gives true. Price type 2 with
                // none, or price type 0 or 1, gives false.
                boolean isSubscriptionUpgrade = priceType == 2 && validCount == 1;
                skuView2.setEnabled(false);
                skuView2.setLoading(true);
                AppCompatActivity activity = billingController.activity;
                SkuLoadingHandler loadingHandler = new SkuLoadingHandler(billingController, skuView2);
                Intrinsics.checkNotNullParameter(activity, "activity");
                // The static purchaseHandled flag is shared state and is reset before each new
                // purchase intent is created.
                PurchaseState.purchaseHandled = false;
                PurchaseIntentReq req = new PurchaseIntentReq();
                req.setProductId(productId);
                req.setPriceType(priceType);
                // createPurchaseIntent returns a Task. Success goes to PurchaseSuccessListener
                // along with the upgrade flag, and failure goes to CallbackDispatcher. Both
                // receive the same loading handler that wraps the SkuView.
                Task task = Iap.getIapClient(activity).createPurchaseIntent(req);
                task.addOnSuccessListener(new PurchaseSuccessListener(loadingHandler, activity, isSubscriptionUpgrade));
                task.addOnFailureListener(new CallbackDispatcher(loadingHandler));
                return;
            }
        }
    }

    /**
     * Builds the HMS IAP variant. purchases may be null when no existing purchases are known.
     */
    public PurchaseClickListener(BillingController billingController, ProductInfo productInfo, SkuView skuView, List purchases) {
        this.kind = 1;
        this.owner = billingController;
        this.item = productInfo;
        this.skuView = skuView;
        this.purchaseData = purchases;
    }

    /**
     * Builds the RevenueCat variant, which takes kind 0 in onClick.
     */
    public PurchaseClickListener(ShopTask shopTask, com.revenuecat.purchases.Package rcPackage, SkuView skuView, PurchaserInfo purchaserInfo) {
        this.kind = 0;
        this.owner = shopTask;
        this.item = rcPackage;
        this.skuView = skuView;
        this.purchaseData = purchaserInfo;
    }
}
