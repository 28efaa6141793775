package com.sellarel.fdroid.mvp.model.api.bean;

/**
 * An ApiFinish that only wants success; failures are ignored.
 */
public abstract class ApiFinish1<T> extends ApiFinish2<T> {
    @Override
    public void fail(Throwable e, String message) {
    }
}
