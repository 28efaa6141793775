/*
 * Holds one server reply as code, message and data, implementing FDResponse so the base layer can
 * test success against ResponseCode.SUCCESS and read the payload.
 */
package com.elsalio.shop.mvp.model.api;

import com.elsalio.shop.data.type.ResponseCode;
import com.sellarel.fdroid.mvp.model.api.bean.FDResponse;

public class Response<T> implements FDResponse<T> {
    private int code;
    private String msg;
    private T data;

    @Override
    public boolean isSuccess() {
        return code == ResponseCode.SUCCESS;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getInfo() {
        return msg;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "状态:" + code + " 描述:" + data;
    }
}
