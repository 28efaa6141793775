package com.sellarel.fdroid.exception;

/**
 * A failed request: the server's (or a local) code and a message for the user.
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
