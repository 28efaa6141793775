package com.sellarel.fdroid.exception;

/**
 * Ends a stream with information rather than an error: the subscriber hands the message to
 * ApiFinish.info instead of fail.
 */
public class Info extends Exception {
    public Info(String message) {
        super(message);
    }
}
