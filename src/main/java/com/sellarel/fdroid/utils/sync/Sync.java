/*
 * Callback contract: sync delivers a value of type T; error reports a failure.
 */
package com.sellarel.fdroid.utils.sync;

public interface Sync<T> {
    void sync(T t);

    void error(Exception e);
}
