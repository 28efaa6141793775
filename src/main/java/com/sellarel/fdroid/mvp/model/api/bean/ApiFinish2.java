package com.sellarel.fdroid.mvp.model.api.bean;

/**
 * An ApiFinish whose start and stop do nothing unless overridden.
 */
public abstract class ApiFinish2<T> extends ApiFinish<T> {
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
