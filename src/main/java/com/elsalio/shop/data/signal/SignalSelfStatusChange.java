/*
 * Signals a change of login state, with isLogin holding the new state.
 */
package com.elsalio.shop.data.signal;

// 状态改变
public class SignalSelfStatusChange {
    public SignalSelfStatusChange(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin;
}
