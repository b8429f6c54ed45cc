/*
 * Binds a store and a transport context into a SQLiteEventStore.Function. apply takes the
 * SQLiteDatabase it is given and passes the store, the context and that database to
 * SQLiteEventStore.b when kind is 0, and to SQLiteEventStore.c for any other kind, returning the
 * call's result.
 */
package transport;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class EventStoreFunction implements SQLiteEventStore.Function {
    public final int kind;
    public final SQLiteEventStore store;
    public final TransportContext transportContext;

    public EventStoreFunction(SQLiteEventStore store, TransportContext transportContext, int kind) {
        this.kind = kind;
        this.store = store;
        this.transportContext = transportContext;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // obj must be a SQLiteDatabase, or the cast throws.
                return SQLiteEventStore.b(this.store, this.transportContext, (SQLiteDatabase) obj);
            default:
                return SQLiteEventStore.c(this.store, this.transportContext, (SQLiteDatabase) obj);
        }
    }
}
