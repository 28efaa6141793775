// Stand-in for LitePal: the query returned by LitePal.where(...).
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.LitePal;

public class FluentQuery {

    private final String[] conditions;

    public FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The first stored row (lowest id) that matches, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        synchronized (LitePal.class) {
            try (Cursor cursor = LitePal.getDatabase().query(LitePalSupport.table(modelClass), null,
                    conditions[0], LitePalSupport.args(conditions), null, null, "id", "1")) {
                return cursor.moveToFirst() ? LitePalSupport.read(modelClass, cursor) : null;
            }
        }
    }
}
