/*
 * Pre-request checks that the device has network access and that Master reports a logged-in user.
 * check returns the combined result as a boolean. checkThrow instead raises an ApiException with
 * code -3 and a localized message naming the first condition that failed.
 */
package com.elsalio.shop.mvp.model.api;

import com.sellarel.fdroid.exception.ApiException;
import com.sellarel.fdroid.utils.NetworkUtil;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseApp;
import com.elsalio.shop.data.doo.Master;

public class ApiTools {

    // 数据请求前检测 是否有网 是否已登录
    public static boolean check() {
        // The network test runs first, and && skips the login test when it fails.
        boolean ret = NetworkUtil.isConnectingToInternet(BaseApp.getInstance());
        ret = ret && Master.isLogin();
        return ret;
    }

    public static void checkThrow() throws ApiException {
        // Network is tested before login, so when both fail the message reports the missing
        // network.
        if (NetworkUtil.isConnectingToInternet(BaseApp.getInstance())) {
            if (!Master.isLogin()) {
                throw new ApiException(-3, BaseApp.getInstance().getString(R.string.token_invalid));
            }
        } else {
            throw new ApiException(-3, BaseApp.getInstance().getString(R.string.network_unavailable));
        }
    }

}
