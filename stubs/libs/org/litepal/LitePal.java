// Stand-in for LitePal: one SQLite database through Android's own SQLiteDatabase; each model class
// gets a table holding its public String and Integer fields (see crud/LitePalSupport).
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.FluentQuery;

public class LitePal {

    private static SQLiteDatabase database;

    /** Opens (or creates) the database in the given app's database folder. */
    public static synchronized void initialize(Context context) {
        database = context.getApplicationContext().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    /** All reads and writes hold the LitePal class lock, so calls from several threads do not interleave. */
    public static synchronized SQLiteDatabase getDatabase() {
        return database;
    }

    /** conditions[0] is the where clause with '?' marks, the rest are its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }
}
