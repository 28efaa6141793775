/*
 * Prepares the app in a FastTask and reports a StartMode to the view, stretching the splash to at
 * least minTime milliseconds. Preparation waits for the app's core thread, then records a settings
 * version number.
 */
package com.elsalio.shop.mvp.presenter.gate;

import android.content.SharedPreferences;

import com.sellarel.fdroid.utils.FastTask;
import com.sellarel.fdroid.utils.SP;
import com.elsalio.shop.base.BaseApp;
import com.elsalio.shop.data.doo.StartMode;

public class SplashPresenter extends SplashContract.Presenter {

    @Override
    public void start(int minTime) {
        new FastTask<StartMode>() {
            @Override
            public StartMode task() throws Exception {
                // 主方法，启动前的准备工作写在这
                long start = System.currentTimeMillis();

                StartMode mode = prepareStart();  // 可能会抛出异常

                long used = System.currentTimeMillis() - start;
                // Example: with minTime 2000 and preparation taking 600 ms it sleeps 1400 ms; if
                // preparation takes 2500 ms there is no sleep.
                if (used < minTime) {
                    Thread.sleep(minTime - used);
                }

                return mode;
            }
        }.runIO(new FastTask.Result<StartMode>() {
            @Override
            public void success(StartMode startMode) {
                if (isActive()) mView.start(startMode, null);
            }

            @Override
            public void fail(Throwable e) {
                if (isActive()) mView.start(null, e.getMessage());
            }
        }, mView);
    }

    /**
     * 基本操作
     */
    private StartMode prepareStart() {
        // This wait happens inside task, so the measured preparation time includes it.
        BaseApp.getInstance().waitCoreThread(); // 到此线程等待
        initOption();
        // 返回当前的启动模式
        return StartMode.normal();
    }

    /**
     * 初始化本地默认设置
     */
    private void initOption() {
        SharedPreferences.Editor prefs = SP.getEdit();

        // A missing key reads as Integer.MAX_VALUE, which differs from 1, so the first launch
        // writes 1; later launches find 1 and skip the write.
        int versionNumber = (Integer) SP.get("version_number", Integer.MAX_VALUE);
        if (versionNumber != 1) {
            prefs.putInt("version_number", 1);
            SP.saveEdit(prefs);
        }
    }
}
