/*
 * Provides function objects for Firebase and data-transport code. The sixteen preset instances
 * differ only in index, and apply() uses that index to choose which static helper gets its
 * argument. The other interface methods ignore index: onComplete logs the messaging token or its
 * failure, handle forwards to OptionalProvider, and onSchedule forwards to TransportImpl.
 * Instances hold nothing but a final index, so one constant can be handed to many callers.
 */
package app.dispatch2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportImpl;
import com.google.android.datatransport.runtime.retries.RetryStrategy;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.components.OptionalProvider;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import dialogs.Preconditions;

public final class IndexedDispatcher implements RetryStrategy, TransportScheduleCallback, SQLiteEventStore.Function,
        LibraryVersionComponent.VersionExtractor, Deferred.DeferredHandler, Transformer, OnCompleteListener {
    /**
     * In apply, presets 2 to 9 reach their own helpers, and every other index (0, 1 and 10 to 15)
     * goes to the Crashlytics report conversion.
     */
    public static final IndexedDispatcher INSTANCE_0 = new IndexedDispatcher(0);
    public static final IndexedDispatcher INSTANCE_1 = new IndexedDispatcher(1);
    public static final IndexedDispatcher INSTANCE_2 = new IndexedDispatcher(2);
    public static final IndexedDispatcher INSTANCE_3 = new IndexedDispatcher(3);
    public static final IndexedDispatcher INSTANCE_4 = new IndexedDispatcher(4);
    public static final IndexedDispatcher INSTANCE_5 = new IndexedDispatcher(5);
    public static final IndexedDispatcher INSTANCE_6 = new IndexedDispatcher(6);
    public static final IndexedDispatcher INSTANCE_7 = new IndexedDispatcher(7);
    public static final IndexedDispatcher INSTANCE_8 = new IndexedDispatcher(8);
    public static final IndexedDispatcher INSTANCE_9 = new IndexedDispatcher(9);
    public static final IndexedDispatcher INSTANCE_10 = new IndexedDispatcher(10);
    public static final IndexedDispatcher INSTANCE_11 = new IndexedDispatcher(11);
    public static final IndexedDispatcher INSTANCE_12 = new IndexedDispatcher(12);
    public static final IndexedDispatcher INSTANCE_13 = new IndexedDispatcher(13);
    public static final IndexedDispatcher INSTANCE_14 = new IndexedDispatcher(14);
    public static final IndexedDispatcher INSTANCE_15 = new IndexedDispatcher(15);
    // Selects which wrapped function apply() forwards to.
    public final int index;

    @Override
    public void onComplete(Task task) {
        // A null task is rejected here before any logging.
        Preconditions.checkNotNull(task, "task");
        // On failure, only a debug line with the task's exception is written, and no token is
        // read.
        if (!task.isSuccessful()) {
            Log.d("FirebaseToken", "Fetching FCM registration token failed", task.getException());
            return;
        }
        // On success, the task result must be a String (the token), and it is logged under the
        // same tag.
        Log.d("FirebaseToken", Preconditions.stringPlus("", (String) task.getResult()));
    }

    /**
     * The constructor is public and does not check the range, so an index outside 2 to 9 behaves
     * like the default branch of apply.
     */
    public IndexedDispatcher(int index) {
        this.index = index;
    }

    @Override
    public Object apply(Object o) {
        // Each case casts its argument to the type its helper takes. Passing a different type, for
        // example a Cursor to index 3, throws ClassCastException.
        switch (index) {
            case 2:
                return SQLiteEventStore._lambda$loadActiveContexts$9((SQLiteDatabase) o);
            case 3:
                return SQLiteEventStore._lambda$getDb$0((Throwable) o);
            case 4:
                return SQLiteEventStore._lambda$getNextCallTime$4((Cursor) o);
            case 5:
                return SQLiteEventStore._lambda$ensureBeginTransaction$16((Throwable) o);
            case 6:
                return SQLiteEventStore._lambda$loadActiveContexts$8((Cursor) o);
            case 7:
                return SQLiteEventStore._lambda$getTransportContextId$2((Cursor) o);
            case 8:
                // Index 8 is handled here directly: it advances the cursor and returns, boxed as a
                // Boolean, whether another row exists.
                return ((Cursor) o).moveToNext();
            case 9:
                return SQLiteEventStore._lambda$readPayload$13((Cursor) o);
            default:
                // Reached for INSTANCE_0, INSTANCE_1 and INSTANCE_10 to INSTANCE_15, so each of
                // these needs a CrashlyticsReport argument.
                return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) o);
        }
    }

    @Override
    public void handle(Provider provider) {
        // Ignores index and hands the provider straight to OptionalProvider's static handler.
        OptionalProvider._lambda$static$0(provider);
    }

    @Override
    public void onSchedule(Exception e) {
        // Ignores index and forwards the schedule outcome exception to TransportImpl's send
        // callback.
        TransportImpl._lambda$send$0(e);
    }
}
