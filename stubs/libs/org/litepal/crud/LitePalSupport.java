// Stand-in for LitePal: base of the stored models. The table is named after the class and has an
// "id" key plus one column per public non-static String or Integer field; it is created when missing.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePalSupport {

    /** Row id once stored, 0 before. */
    private long baseObjId;

    /** Inserts the object, or updates its own row when it was stored or loaded before. */
    public boolean save() {
        synchronized (LitePal.class) {
            SQLiteDatabase db = LitePal.getDatabase();
            String table = table(getClass());
            ContentValues values = values(this);
            if (baseObjId > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0)
                return true;
            baseObjId = db.insert(table, null, values);
            return baseObjId != -1;
        }
    }

    /**
     * Updates every row matching the where clause conditions[0] (values in the rest) and takes the
     * first of them as this object's row; when none matches it does save().
     */
    public boolean saveOrUpdate(String... conditions) {
        synchronized (LitePal.class) {
            SQLiteDatabase db = LitePal.getDatabase();
            String table = table(getClass());
            String[] args = args(conditions);
            long first;
            try (Cursor cursor = db.query(table, new String[]{"id"}, conditions[0], args, null, null, "id", "1")) {
                if (!cursor.moveToFirst()) return save();
                first = cursor.getLong(0);
            }
            db.update(table, values(this), conditions[0], args);
            baseObjId = first;
            return true;
        }
    }

    static String[] args(String[] conditions) {
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Table name of the class; creates the table when missing. Call with the LitePal lock held. */
    static String table(Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass))
            sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
        LitePal.getDatabase().execSQL(sql.append(')').toString());
        return table;
    }

    static <T> T read(Class<T> modelClass, Cursor cursor) {
        try {
            T model = modelClass.newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndexOrThrow(field.getName());
                field.set(model, cursor.isNull(index) ? null
                        : field.getType() == String.class ? cursor.getString(index) : (Object) cursor.getInt(index));
            }
            ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ContentValues values(LitePalSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                if (value == null) values.putNull(field.getName());
                else if (value instanceof String) values.put(field.getName(), (String) value);
                else values.put(field.getName(), (Integer) value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getFields())
            if (!Modifier.isStatic(field.getModifiers())
                    && (field.getType() == String.class || field.getType() == Integer.class))
                fields.add(field);
        return fields;
    }
}
