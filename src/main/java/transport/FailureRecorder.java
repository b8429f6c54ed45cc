/*
 * Holds a reason string and serves two interfaces. As a database function, it passes the reason
 * and the given SQLiteDatabase to SQLiteEventStore's recordFailure lambda. As a deferred handler,
 * it passes the reason and the provider to CrashlyticsNativeComponentDeferredProxy.b.
 */
package transport;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class FailureRecorder implements Deferred.DeferredHandler, SQLiteEventStore.Function {
    public final String reason;

    public FailureRecorder(String reason, int i) {
        this.reason = reason;
    }

    @Override
    public Object apply(Object obj) {
        return SQLiteEventStore._lambda$recordFailure$3(this.reason, (SQLiteDatabase) obj);
    }

    @Override
    public void handle(Provider provider) {
        CrashlyticsNativeComponentDeferredProxy.b(this.reason, provider);
    }
}
