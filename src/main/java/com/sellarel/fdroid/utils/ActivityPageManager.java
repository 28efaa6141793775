/*
 * Holds one shared list of open activities, changed through add and remove and read through all().
 */
package com.sellarel.fdroid.utils;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The open pages (FDActivity adds itself on create and removes itself on destroy).
 */
public class ActivityPageManager {
    private static final ActivityPageManager sInstance = new ActivityPageManager();
    /**
     * Copy-on-write, so a caller iterating all() walks a snapshot while pages open or close.
     */
    private final List<Activity> mPages = new CopyOnWriteArrayList<>();

    public static ActivityPageManager getInstance() {
        return sInstance;
    }

    public void add(Activity activity) {
        mPages.add(activity);
    }

    public void remove(Activity activity) {
        mPages.remove(activity);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Activity> all() {
        return mPages;
    }
}
