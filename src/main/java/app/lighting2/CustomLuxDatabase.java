/*
 * Wraps a local SQLite table of user-defined lighting entries, each with a name, a lux value, a
 * UGR value and an RA value, and reads them back as RoomPresets.LightingItem objects. The inner
 * helper creates the table on first use. The caller must call open to obtain a writable database
 * before loadAll.
 */
package app.lighting2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class CustomLuxDatabase {
    /**
     * This stays null until open runs, so loadAll before open fails with a NullPointerException.
     */
    public SQLiteDatabase database;
    public final CustomLuxDbHelper dbHelper;

    public CustomLuxDatabase(Context context) {
        // Schema version 1 is passed here, and onUpgrade only runs when this number is raised.
        this.dbHelper = new CustomLuxDbHelper(context, "db_lux_personalizzati", null, 1);
    }

    public void open() {
        this.database = this.dbHelper.getWritableDatabase();
    }

    public RoomPresets.LightingItem[] loadAll() {
        ArrayList arrayList = new ArrayList();
        // Reads every column of every row, with no filter and no ORDER BY, so rows come back in
        // whatever order SQLite returns them.
        Cursor query = this.database.query("lux_personalizzati", null, null, null, null, null, null);
        while (query.moveToNext()) {
            // Each column index is looked up by name, so the columns do not have to be in a fixed
            // position. The values are passed as id, name, lux, ugr, ra.
            arrayList.add(new RoomPresets.LightingItem(query.getLong(query.getColumnIndex("_id")), query.getString(query.getColumnIndex("nome")), query.getInt(query.getColumnIndex("lux")), query.getInt(query.getColumnIndex("ugr")), query.getInt(query.getColumnIndex("ra"))));
        }
        // The cursor is closed after the loop. An exception thrown inside the loop would skip this
        // close.
        query.close();
        // An empty table produces a zero-length array, not null.
        RoomPresets.LightingItem[] lightingItemArr = new RoomPresets.LightingItem[arrayList.size()];
        arrayList.toArray(lightingItemArr);
        return lightingItemArr;
    }

    public class CustomLuxDbHelper extends SQLiteOpenHelper {
        public CustomLuxDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, null, version);
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS lux_personalizzati (_id integer primary key autoincrement, nome text not null, lux integer not null, ugr integer not null, ra integer not null);");
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading discards all stored rows: the table is dropped and then created again
            // empty.
            db.execSQL("DROP TABLE IF EXISTS lux_personalizzati");
            db.execSQL("CREATE TABLE IF NOT EXISTS lux_personalizzati (_id integer primary key autoincrement, nome text not null, lux integer not null, ugr integer not null, ra integer not null);");
        }
    }
}
