package com.sellarel.fdroid.mvp.model.api.bean;

/**
 * Non-null holder of response data that may be null, so a stream always has an item to pass on.
 */
public class Optional<T> {
    private final T value;

    public Optional(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
