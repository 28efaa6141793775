package com.elsalio.shop.util;

import android.app.Activity;
import android.content.Context;

import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseApp;
import com.sellarel.fdroid.utils.T;

/**
 * 无网络提示
 */
public class NetworkError {

    /**
     * Tells the user that there is no network. activity may be null (a detached presenter); the
     * application then shows the notice.
     */
    public static void show(Activity activity) {
        Context context = activity != null ? activity : BaseApp.getInstance();
        T.showS(context, context.getString(R.string.network_unavailable));
    }
}
