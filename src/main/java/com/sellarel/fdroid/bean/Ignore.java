package com.sellarel.fdroid.bean;

/**
 * Result value of tasks that have nothing to return.
 */
public final class Ignore {
    public static final Ignore instance = new Ignore();

    private Ignore() {
    }
}
