/*
 * Carries the outcome of a login. The profile constructor leaves errCode null, and the error
 * constructor leaves profile null.
 */
package com.elsalio.shop.data.signal;

import com.elsalio.shop.data.doo.WxUserProfile;

public class SignalAuthFinish {

    public SignalAuthFinish(WxUserProfile profile) {
        this.profile = profile;
    }

    public SignalAuthFinish(Integer code, String msg) {
        this.errCode = code;
        // A null message falls back to a fixed default login-failure text, so errMsg is never null
        // on this path.
        this.errMsg = msg == null ? "登录失败" : msg;
    }

    public WxUserProfile profile;
    public Integer errCode;
    public String errMsg;
}
