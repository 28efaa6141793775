/*
 * Configures the application at startup: config sets logging, shared preferences, network
 * timeouts, user-facing network error messages and screen metrics, while configAsync installs the
 * crash-handling hooks and initialises the date, file, database and loading-view helpers. Screen
 * metrics are recomputed on every configuration change, and getResources keeps the font scale
 * fixed at 1.
 */
package com.elsalio.shop.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.sellarel.fdroid.config.FDConfig;
import com.sellarel.fdroid.mvp.FDApp;
import com.sellarel.fdroid.utils.ActivityPageManager;
import com.sellarel.fdroid.utils.L;
import com.sellarel.fdroid.utils.SP;
import com.sellarel.loading.Loading;
import com.elsalio.shop.data.adapter.GloadingAdapter;
import com.elsalio.shop.mvp.model.db.DataLoader;
import com.elsalio.shop.mvp.model.file.FileManager;
import com.elsalio.shop.util.DateTimeUtil;
import com.elsalio.shop.util.ScreenUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class BaseApp extends FDApp implements Consumer<Throwable> {
    @Override
    protected void config() {
        L.init(false, Log.WARN);
        SP.init(this, "xdsp");
        com.sellarel.fdroid.utils.T.init(true);

        FDConfig.SHOW_HTTP_LOG = false;
        FDConfig.SHOW_HTTP_EXCEPTION_INFO = false;

        // 配置超时时间和错误提示信息
        FDConfig.READ_TIMEOUT = 120;
        FDConfig.WRITE_TIMEOUT = 120;
        FDConfig.CONNECT_TIMEOUT = 30;
        FDConfig.INFO_EOF_EXCEPTION = "数据格式异常";
        FDConfig.INFO_TIMEOUT_EXCEPTION = "请求超时";
        FDConfig.INFO_CONNECT_EXCEPTION = "无法连接服务器";
        FDConfig.INFO_UNKNOWN_EXCEPTION = "抱歉！遇到错误了";

        ScreenUtils.make(this);
    }

    @Override
    protected void configAsync() {
        // 忽略RxJava异常，防止崩溃
        ignoreExceptionInBackground();

        // 时间格式化
        DateTimeUtil.init(this);
        FileManager.init(this);
        DataLoader.init(this);

        // loading config
        Loading.initDefault(new GloadingAdapter());
    }

    @Override
    public void accept(Throwable e) {
        // Errors that RxJava routes to this handler are only printed, so they never reach the
        // thread's uncaught-exception handler and never crash the app.
        e.printStackTrace();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Screen metrics can change with rotation or window resizing, so they are recomputed here
        // as well as in config.
        ScreenUtils.make(this);
    }

    /**
     * RxJava的异常统一交给本类处理；
     * 未捕获异常发生时若没有打开的页面（后台运行），直接结束进程，否则交给默认处理器。
     */
    private void ignoreExceptionInBackground() {
        RxJavaPlugins.setErrorHandler(this);
        // The previous handler is captured before it is replaced, so the else branch delegates to
        // it rather than back into this lambda.
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            // An empty page list is treated as running in the background, where the process is
            // killed directly instead of going through the default handling.
            if (ActivityPageManager.getInstance().all().size() == 0) {
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                defaultUncaughtExceptionHandler.uncaughtException(thread, e);
            }
        });
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any non-default font scale, for example 1.3, is reset to 1 in place before returning, so
        // the system font-size setting does not enlarge the app's text.
        if (res != null && res.getConfiguration().fontScale != 1)
        {
            //非默认值
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;  //设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    public void onAppDestroy() {

    }
}
