/*
 * Four shared migration steps, one for each SchemaManager static lambda; upgrade runs the lambda
 * that matches version on the given database. The version field is an index from 0, not a schema
 * number, so MIGRATION_1 holds 0 and runs _lambda$static$0. Any value above 2 falls to the default
 * and runs the fourth lambda.
 */
package transport;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager;

public final class SchemaMigration implements SchemaManager.Migration {
    public static final SchemaMigration MIGRATION_1 = new SchemaMigration(0);
    public static final SchemaMigration MIGRATION_2 = new SchemaMigration(1);
    public static final SchemaMigration MIGRATION_3 = new SchemaMigration(2);
    public static final SchemaMigration MIGRATION_4 = new SchemaMigration(3);
    public final int version;

    public SchemaMigration(int version) {
        this.version = version;
    }

    @Override
    public final void upgrade(SQLiteDatabase database) {
        switch (this.version) {
            case 0:
                SchemaManager._lambda$static$0(database);
                return;
            case 1:
                SchemaManager._lambda$static$1(database);
                return;
            case 2:
                SchemaManager._lambda$static$2(database);
                return;
            default:
                SchemaManager._lambda$static$3(database);
                return;
        }
    }
}
