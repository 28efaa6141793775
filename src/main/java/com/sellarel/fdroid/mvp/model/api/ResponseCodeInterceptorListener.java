package com.sellarel.fdroid.mvp.model.api;

import com.sellarel.fdroid.mvp.model.api.bean.FDResponse;

/**
 * Told of every response whose code was registered with FDApi.setResponseCodeListener. Runs on
 * the thread that received the response. Returns true when it handled the code.
 */
public interface ResponseCodeInterceptorListener {
    boolean onResponse(FDResponse response);
}
