/*
 * Wraps one target object so it can serve as the listener the UI, Google Play tasks and Huawei IAP
 * tasks expect. The target can be an activity, a fragment, a review manager or a Kotlin function.
 * Each constructor stores the target and a kind number. Each interface method casts target to the
 * one type it needs, so an instance works only for the callback that matches its constructor; any
 * other call throws ClassCastException. Closing the search and receiving a fragment result pass a
 * show-tab-bar flag through the parent fragment manager, from the list fragment to the pager
 * fragment. Huawei failures are turned into a HuaweiError before the wrapped function is called.
 */
package app.dispatch2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.TaskStackBuilder;
import androidx.core.os.BundleKt;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentResultListener;

import callbacks.FailureCallback;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import it.ettoregallina.calcoliilluminotecnici.huawei.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.IsEnvReadyResult;

import app.huawei.HuaweiError;
import app.market.InAppReviewManager;
import app.scheda.SchedaAdapter;
import kotlin.jvm.internal.Intrinsics;
import preferences.BasePreference;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityAbout;
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityBilling;
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityFaq;
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityImpostazioni;
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityMain;
import it.Bratatix.calcoliilluminotecnici.ui.various.FragmentListaCalcoli;
import it.Bratatix.calcoliilluminotecnici.ui.various.FragmentPagerCalcoli;
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentTab;


public final class CallbackDispatcher implements OnCompleteListener, BasePreference.Listener,
        NavigationView.OnNavigationItemSelectedListener, SearchView.OnCloseListener, FragmentResultListener,
        TabLayoutMediator.TabConfigurationStrategy, OnSuccessListener, OnFailureListener, FailureCallback {
    // Selects which wrapped callback the shared interface methods dispatch to.
    public final int kind;
    /**
     * Set once by the constructor and never reassigned; its runtime type decides which of the
     * methods below can be called without a ClassCastException.
     */
    public final Object target;

    /**
     * Leaves search mode only once the list fragment has an adapter. It then sends true under
     * REQUEST_KEY_SHOW_TAB_BAR to the parent fragment manager, where onFragmentResult below can
     * read it and show the tab layout again. Returning false keeps the SearchView's own close
     * handling.
     */
    @Override
    public boolean onClose() {
        FragmentListaCalcoli fragment = (FragmentListaCalcoli) this.target;
        SchedaAdapter adapter = fragment.getAdapter();
        if (adapter != null) {
            adapter.setSearching(false);
            // bundleOf turns this single key/value pair into the Bundle sent as the fragment
            // result.
            Pair[] pairs = {new Pair<>("BUNDLE_KEY_SHOW_TAB_BAR", Boolean.TRUE)};
            fragment.getParentFragmentManager().setFragmentResult("REQUEST_KEY_SHOW_TAB_BAR", BundleKt.bundleOf(pairs));
        }
        return false;
    }

    /**
     * Runs when the review flow task finishes. The task's success is not checked, so launch_count
     * goes back to 0 either way and the launch count starts over. apply() saves the change
     * asynchronously.
     */
    @Override
    public void onComplete(Task task) {
        InAppReviewManager manager = (InAppReviewManager) this.target;
        Intrinsics.checkNotNull(task, "it");
        SharedPreferences.Editor editor = manager.getPreferences().edit();
        editor.putLong("launch_count", 0L);
        editor.apply();
    }

    /**
     * Picks a HuaweiError from the IAP status code and passes it to the wrapped one-argument
     * function. For example, an IapApiException with code 60050 gives NOT_LOGIN, and an unlisted
     * code such as 60001 gives UNKNOWN. An exception that is not an IapApiException gives UNKNOWN
     * without a status being written.
     */
    @Override
    public void onFailure(Exception e) {
        Function1 onPurchaseIntentSent = (Function1) this.target;
        Intrinsics.checkNotNull(onPurchaseIntentSent, "$onPurchaseIntentSent");
        Intrinsics.checkNotNull(e, "e");
        HuaweiError error = HuaweiError.UNKNOWN;
        if (e instanceof IapApiException) {
            switch (((IapApiException) e).getStatusCode()) {
                case 60005: {
                    error = HuaweiError.NETWORK;
                    break;
                }
                case 60050: {
                    error = HuaweiError.NOT_LOGIN;
                    break;
                }
                case 60054: {
                    error = HuaweiError.AREA_NOT_SUPPORTED;
                    break;
                }
                default: {
                    error = HuaweiError.UNKNOWN;
                }
            }
            // The status is written onto the shared HuaweiError value itself, so it stays attached
            // to that value for any later reader.
            error.status = ((IapApiException) e).getStatus();
        }
        onPurchaseIntentSent.invoke(error);
    }

    /**
     * Runs the wrapped no-argument function when the IAP environment check succeeds. The result
     * must still be an IsEnvReadyResult, or the cast throws.
     */
    @Override
    public void onSuccess(Object o) {
        Function0 onSuccess = (Function0) this.target;
        IsEnvReadyResult result = (IsEnvReadyResult) o;
        Intrinsics.checkNotNull(onSuccess, "$onSuccess");
        onSuccess.invoke();
    }

    /**
     * Accepts only REQUEST_KEY_SHOW_TAB_BAR and throws IllegalArgumentException for any other key.
     */
    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        FragmentPagerCalcoli fragment = (FragmentPagerCalcoli) this.target;
        Intrinsics.checkNotNull(requestKey, "requestKey");
        Intrinsics.checkNotNull(bundle, "bundle");
        if (!Intrinsics.areEqual(requestKey, "REQUEST_KEY_SHOW_TAB_BAR")) {
            throw new IllegalArgumentException("Request key: \"" + requestKey + "\" non gestita");
        }
        // If the flag is missing, the default true keeps the tab bar visible; false hides it with
        // GONE, so it takes no layout space.
        boolean showTabBar = bundle.getBoolean("BUNDLE_KEY_SHOW_TAB_BAR", true);
        View view = fragment.getView();
        (view == null ? null : view.findViewById(R.id.tab_layout)).setVisibility((showTabBar ? View.VISIBLE : View.GONE));
    }

    /**
     * Language chosen in the settings (already saved): the main screen and the settings are opened
     * again in a new task, so that every screen shows the new language.
     */
    @Override
    public void onPreferenceChange(String newValue) {
        // ActivityMain is added first, so it sits below the reopened settings screen and Back from
        // settings returns to it.
        ActivityImpostazioni activity = (ActivityImpostazioni) this.target;
        TaskStackBuilder.create(activity)
                .addNextIntent(new Intent(activity, ActivityMain.class))
                .addNextIntent(new Intent(activity, ActivityImpostazioni.class))
                .startActivities();
    }

    /**
     * Drawer choice: opens the chosen screen, then closes the drawer. Other items are not handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        ActivityMain activity = (ActivityMain) this.target;
        // For unknown ids this returns false, so the drawer stays open and the item is not shown
        // as selected.
        int id = item.getItemId();
        if (id == R.id.pro) {
            ActivityLauncher.launch(activity, ActivityBilling.class);
        } else if (id == R.id.impostazioni) {
            ActivityLauncher.launch(activity, ActivityImpostazioni.class);
        } else if (id == R.id.faq) {
            ActivityLauncher.launch(activity, ActivityFaq.class);
        } else if (id == R.id.about) {
            ActivityLauncher.launch(activity, ActivityAbout.class);
        } else {
            return false;
        }
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawers();
        // Returning true makes the navigation view mark the item as selected.
        return true;
    }

    /**
     * Each tab of the fragment's pager takes its text from getTabTitle.
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // position is the zero-based index of the tab being set up.
        GeneralFragmentTab fragment = (GeneralFragmentTab) this.target;
        tab.setText(fragment.getTabTitle(position));
    }

    /**
     * The kind values are fixed per target type: 9 for InAppReviewManager, 10 for
     * ActivityImpostazioni, 11 for ActivityMain, 12 for FragmentListaCalcoli, 13 for
     * FragmentPagerCalcoli, 14 for GeneralFragmentTab, 15 for Function0 and 16 for Function1.
     */
    public CallbackDispatcher(ActivityImpostazioni target) {
        kind = 10;
        this.target = target;
    }

    public CallbackDispatcher(ActivityMain target) {
        kind = 11;
        this.target = target;
    }

    public CallbackDispatcher(FragmentListaCalcoli target) {
        kind = 12;
        this.target = target;
    }

    public CallbackDispatcher(FragmentPagerCalcoli target) {
        kind = 13;
        this.target = target;
    }

    public CallbackDispatcher(GeneralFragmentTab target) {
        kind = 14;
        this.target = target;
    }

    public CallbackDispatcher(InAppReviewManager target) {
        kind = 9;
        this.target = target;
    }

    public CallbackDispatcher(Function0 target) {
        kind = 15;
        this.target = target;
    }

    public CallbackDispatcher(Function1 target) {
        kind = 16;
        this.target = target;
    }
}
