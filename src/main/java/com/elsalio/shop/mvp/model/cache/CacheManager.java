/*
 * Wraps one private SharedPreferences file named MZCache behind a process-wide singleton with
 * typed getters and setters. init must run before any other call, because every method reads mSP,
 * which stays null until then. Writes go through apply, so the in-memory value changes at once
 * while the disk write happens in the background.
 */
package com.elsalio.shop.mvp.model.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class CacheManager {

    private SharedPreferences mSP;

    private CacheManager() {
    }

    /**
     * The JVM creates INSTANCE only when getInstance first touches Holder, so no explicit locking
     * is needed.
     */
    private static class Holder {
        private static final CacheManager INSTANCE = new CacheManager();
    }

    public static CacheManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        mSP = context.getSharedPreferences("MZCache", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defReturn) {
        return mSP.getString(key, defReturn);
    }

    /**
     * A missing key yields 0; this simply forwards to getInt.
     */
    public int getInteger(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defReturn) {
        return mSP.getInt(key, defReturn);
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defReturn) {
        return mSP.getLong(key, defReturn);
    }

    /**
     * Returns a boxed Boolean, false for an absent key.
     */
    public Boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defReturn) {
        return mSP.getBoolean(key, defReturn);
    }

    /**
     * An absent key yields a new empty HashSet rather than null.
     */
    public Set<String> getStringSet(String key) {
        return mSP.getStringSet(key, new HashSet<>());
    }

    public void putString(String key, String value) {
        mSP.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        mSP.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        mSP.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mSP.edit().putBoolean(key, value).apply();
    }

    public void putStringSet(String key, Set<String> value) {
        mSP.edit().putStringSet(key, value).apply();
    }

    public void remove(String key) {
        mSP.edit().remove(key).apply();
    }

    public boolean has(String key) {
        return mSP.contains(key);
    }

    public void clear() {
        mSP.edit().clear().apply();
    }

    /**
     * Gives callers direct access to the underlying preferences, for example to register listeners
     * or batch several edits.
     */
    public SharedPreferences getSP() {
        return mSP;
    }
}
