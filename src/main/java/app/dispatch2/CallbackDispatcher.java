package app.dispatch2;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentResultListener;

import callbacks.FailureCallback;
import callbacks.ResultCallback;

import com.google.ads.consent.R;
import com.google.android.datatransport.cct.CctTransportBackend;
import com.google.android.datatransport.runtime.retries.Function;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.IsEnvReadyResult;

import app.huawei.HuaweiError;
import app.market.InAppReviewManager;
import app.scheda.ListaSchedeAdapter;
import dialogs.Preconditions;
import preferences.DebugPreference;
import pairs.KeyValuePair;
import functions.NoArgFunction;
import functions.SingleArgFunction;

import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityImpostazioni;
import it.Bratatix.calcoliilluminotecnici.ui.activity.ActivityMain;
import it.Bratatix.calcoliilluminotecnici.ui.various.FragmentListaCalcoli;
import it.Bratatix.calcoliilluminotecnici.ui.various.FragmentPagerCalcoli;
import it.Bratatix.calcoliilluminotecnici.ui.various.GeneralFragmentTab;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Wraps one target object and an int kind fixed by the constructor. Methods shared by several
 * interfaces switch on kind; the single-purpose methods cast target straight to the type their
 * constructor takes and throw ClassCastException on any other.
 */
public final class CallbackDispatcher implements Function, SynchronizationGuard.CriticalSection, SQLiteEventStore.Producer,
        SQLiteEventStore.Function, Deferred.DeferredHandler, Continuation, OnCompleteListener, DebugPreference.Listener,
        NavigationView.OnNavigationItemSelectedListener, SearchView.OnCloseListener, FragmentResultListener,
        TabLayoutMediator.TabConfigurationStrategy, ResultCallback, FailureCallback {
    // Selects which wrapped callback the shared interface methods dispatch to.
    public final int kind;
    /**
     * Never reassigned; its runtime type must match kind, because every method casts it without
     * checking.
     */
    public final Object target;

    /**
     * Runs when the search view closes; returns false so SearchView still runs its default close
     * handling.
     */
    @Override
    public boolean onClose() {
        FragmentListaCalcoli fragment = (FragmentListaCalcoli) this.target;
        FragmentListaCalcoli.Companion companion = FragmentListaCalcoli.Companion;
        Preconditions.checkNotNull(fragment, "this$0");
        ListaSchedeAdapter adapter = fragment.adapter;
        // With no adapter there is nothing to leave search mode, so the tab bar is not asked to
        // reappear either.
        if (adapter != null) {
            adapter.setSearching(false);
            KeyValuePair[] pairs = {new KeyValuePair<>("BUNDLE_KEY_SHOW_TAB_BAR", Boolean.TRUE)};
            // FragmentPagerCalcoli.onFragmentResult accepts only this request key and reads this
            // bundle key.
            FragmentKt.setFragmentResult(fragment, "REQUEST_KEY_SHOW_TAB_BAR", BundleKt.bundleOf(pairs));
        }
        return false;
    }

    /**
     * Resets the launch counter when the review task completes, whether it succeeded or failed,
     * because the task's outcome is never checked.
     */
    @Override
    public void onComplete(Task task) {
        InAppReviewManager manager = (InAppReviewManager) this.target;
        Preconditions.checkNotNull(manager, "this$0");
        Preconditions.checkNotNull(task, "it");
        SharedPreferences.Editor editor = manager.prefs.edit();
        editor.putLong("launch_count", 0L);
        // apply() writes to disk asynchronously and reports no failure.
        editor.apply();
    }

    /**
     * Always calls the callback exactly once, even for unknown errors.
     */
    @Override
    public void onFailure(Exception e) {
        SingleArgFunction onPurchaseIntentSent = (SingleArgFunction) this.target;
        Preconditions.checkNotNull(onPurchaseIntentSent, "$onPurchaseIntentSent");
        Preconditions.checkNotNull(e, "e");
        HuaweiError error = HuaweiError.UNKNOWN;
        // Any other exception type stays UNKNOWN and leaves status unset.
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
                // Status codes without a mapping still reach the caller as UNKNOWN, and their raw
                // status is still attached.
                default: {
                    error = HuaweiError.UNKNOWN;
                }
            }
            // Shared enum constant: the status set here replaces the status left by any earlier
            // failure.
            error.status = ((IapApiException) e).getStatus();
        }
        onPurchaseIntentSent.invoke(error);
    }

    @Override
    public void onSuccess(Object o) {
        // The environment result is cast but never read; only success is reported.
        NoArgFunction onSuccess = (NoArgFunction) this.target;
        IsEnvReadyResult result = (IsEnvReadyResult) o;
        Preconditions.checkNotNull(onSuccess, "$onSuccess");
        onSuccess.invoke();
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        FragmentPagerCalcoli fragment = (FragmentPagerCalcoli) this.target;
        FragmentPagerCalcoli.Companion companion = FragmentPagerCalcoli.Companion;
        Preconditions.checkNotNull(fragment, "this$0");
        Preconditions.checkNotNull(requestKey, "requestKey");
        Preconditions.checkNotNull(bundle, "bundle");
        // Only the tab bar request is handled, and any other key fails loudly.
        if (!Preconditions.areEqual(requestKey, "REQUEST_KEY_SHOW_TAB_BAR")) {
            throw new IllegalArgumentException("Request key: \"" + requestKey + "\" non gestita");
        }
        // A missing key counts as show, so an empty bundle keeps the tab bar visible.
        boolean z = bundle.getBoolean("BUNDLE_KEY_SHOW_TAB_BAR", true);
        View view = fragment.getView();
        ((TabLayout) (view == null ? null : view.findViewById(R.id.tab_layout))).setVisibility((z ? 0 : 8));
    }

    /**
     * Each constructor fixes kind for its target type; methods that switch on kind depend on these
     * values.
     */
    public CallbackDispatcher(SQLiteDatabase target) {
        kind = 4;
        this.target = target;
    }

    public CallbackDispatcher(CctTransportBackend target) {
        kind = 0;
        this.target = target;
    }

    public CallbackDispatcher(WorkInitializer target) {
        kind = 2;
        this.target = target;
    }

    public CallbackDispatcher(EventStore target) {
        kind = 1;
        this.target = target;
    }

    public CallbackDispatcher(SchemaManager target) {
        kind = 3;
        this.target = target;
    }

    public CallbackDispatcher(CrashlyticsNativeComponentDeferredProxy target) {
        kind = 6;
        this.target = target;
    }

    public CallbackDispatcher(SessionReportingCoordinator target) {
        kind = 7;
        this.target = target;
    }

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

    public CallbackDispatcher(Map target) {
        kind = 5;
        this.target = target;
    }

    public CallbackDispatcher(CountDownLatch target) {
        kind = 8;
        this.target = target;
    }

    public CallbackDispatcher(InAppReviewManager target) {
        kind = 9;
        this.target = target;
    }

    public CallbackDispatcher(NoArgFunction target) {
        kind = 15;
        this.target = target;
    }

    public CallbackDispatcher(SingleArgFunction target) {
        kind = 16;
        this.target = target;
    }

    /**
     * Kind 0 sends an HTTP request, and any other kind reads metadata from a cursor into the
     * wrapped map.
     */
    @Override
    public Object apply(Object o) {
        try {
            switch (kind) {
                case 0:
                    return ((CctTransportBackend) target).doSend((CctTransportBackend.HttpRequest) o);
                default:
                    return SQLiteEventStore._lambda$loadMetadata$14((Map) target, (Cursor) o);
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unwrapped, checked or not, so callers see the real
            // exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Kind 1 cleans up the event store; any other kind runs the work initializer step.
     */
    @Override
    public Object execute() {
        switch (kind) {
            case 1:
                return ((EventStore) target).cleanUp();
            default:
                return WorkInitializer.a((WorkInitializer) target);
        }
    }

    @Override
    public void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy) target, provider);
    }

    /**
     * Kind 7 forwards to the session coordinator; any other kind treats target as a
     * CountDownLatch.
     */
    @Override
    public Object then(com.google.android.gms.tasks.Task task) {
        switch (kind) {
            case 7:
                return SessionReportingCoordinator.a((SessionReportingCoordinator) target, task);
            default:
                return Utils.a((CountDownLatch) target, task);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so this throws the original object. The RuntimeException
        // return type lets callers write "throw sneakyThrow(x)", which the compiler treats as
        // ending the method, though it never returns.
        throw (T) thrown;
    }
}
