/*
 * Wraps one SharedPreferences file that init must open before any other method is called, since sp
 * stays null until then; values are read and written by their boxed type.
 */
package com.sellarel.fdroid.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences file.
 */
public class SP {
    private static SharedPreferences sp;

    public static void init(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, read as the default's type; the default when absent.
     */
    public static Object get(String key, Object defaultValue) {
        // The default's type picks the getter: get("k", 0) reads an int, get("k", false) a
        // boolean; a String or null default falls through to getString, and a default of any other
        // type fails the String cast.
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * Stores the value by its type.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // Types other than the four listed are stored as their toString() text, so reading them
        // back needs a String default.
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : value.toString());
        // apply() writes to disk in the background; the new value is readable at once.
        editor.apply();
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public static boolean contains(String key) {
        return sp.contains(key);
    }

    /**
     * getEdit and saveEdit let a caller group several changes into one apply.
     */
    public static SharedPreferences.Editor getEdit() {
        return sp.edit();
    }

    public static void saveEdit(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
