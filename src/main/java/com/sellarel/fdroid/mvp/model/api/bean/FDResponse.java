package com.sellarel.fdroid.mvp.model.api.bean;

/**
 * The envelope of every server reply.
 */
public interface FDResponse<T> {
    boolean isSuccess();

    int getCode();

    String getInfo();

    T getData();
}
