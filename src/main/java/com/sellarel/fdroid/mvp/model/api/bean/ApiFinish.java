package com.sellarel.fdroid.mvp.model.api.bean;

import com.sellarel.fdroid.exception.Info;

/**
 * Callbacks of a request, handed to FDApi.subscriber: start, then success (data may be null) or
 * fail/info, then stop once.
 */
public abstract class ApiFinish<T> {
    public abstract void start();

    public abstract void success(T data);

    /**
     * @param message the text for the user
     */
    public abstract void fail(Throwable e, String message);

    public abstract void stop();

    /**
     * The request ended with an Info; unless overridden it counts as a failure with that message.
     */
    public void info(String message) {
        fail(new Info(message), message);
    }
}
