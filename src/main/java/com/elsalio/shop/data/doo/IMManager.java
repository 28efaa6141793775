/*
 * Static hooks for instant messaging. Master calls login with the login signature and calls logout
 * on sign-out, and the empty bodies make both calls do nothing.
 */
package com.elsalio.shop.data.doo;

import android.content.Context;

// 即时通讯接口，当前均为空实现
public class IMManager {
    public static void init(Context context) {
    }

    public static void login(String sign) {
    }

    public static void logout() {
    }
}
