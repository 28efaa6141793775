/*
 * Listens on the app-wide RxBus for login-status, profile and token-invalid signals and passes
 * each one to the view on the main thread. It then starts a background sync that either reports an
 * expired login or refreshes the token, profile and cart.
 */
package com.elsalio.shop.mvp.presenter.home;

import com.sellarel.fdroid.utils.RxBus;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.elsalio.shop.data.doo.CartManager;
import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.data.signal.SignalSelfProfileChange;
import com.elsalio.shop.data.signal.SignalSelfStatusChange;
import com.elsalio.shop.data.signal.SignalTokenInvalid;
import com.elsalio.shop.mvp.model.api.ApiWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MainPresenter extends MainContract.Presenter {

    /**
     * Each of the three subscriptions ends when the host activity is destroyed, and each forwards
     * to the view only while isActive() is true.
     */
    @Override
    public void init() {
        // 监听登录状态改变
        RxBus.disposable(RxBus.getDefault().get(SignalSelfStatusChange.class)
                .compose(requireActivity().bindUntilEvent(ActivityEvent.DESTROY))// 当前页面销毁时
                .observeOn(AndroidSchedulers.mainThread())// 指定切换到主线程执行
                .subscribe(signal -> {
                    if (isActive()) mView.onSelfStatusChange(signal.isLogin);
                }));
        // 监听个人信息更改
        RxBus.disposable(RxBus.getDefault().get(SignalSelfProfileChange.class)
                .compose(requireActivity().bindUntilEvent(ActivityEvent.DESTROY))// 当前页面销毁时
                .observeOn(AndroidSchedulers.mainThread())// 指定切换到主线程执行
                .subscribe(signal -> {
                    if (isActive()) mView.onSelfProfileChange();
                }));
        // 监听token是否过期
        RxBus.disposable(RxBus.getDefault().get(SignalTokenInvalid.class)
                .compose(requireActivity().bindUntilEvent(ActivityEvent.DESTROY))// 当前页面销毁时
                .observeOn(AndroidSchedulers.mainThread())// 指定切换到主线程执行
                .subscribe(signal -> {
                    if (isActive()) mView.onTokenInvalid();
                }));

        // The sync starts after the subscriptions exist, so a SignalTokenInvalid it posts already
        // has a listener above.
        syncJob();// 同步任务
    }

    /**
     * 同步任务
     */
    private void syncJob() {
        new Thread(() -> {
            try {
                // needLogin is checked first. The refresh runs only when needLogin is false and
                // the user is logged in; otherwise nothing happens.
                if (Master.self().needLogin())
                    RxBus.getDefault().post(new SignalTokenInvalid());// token失效，重新登录
                else if (Master.isLogin()) {
                    // The token is refreshed before the profile and cart reloads; an exception in
                    // any step skips the steps after it.
                    ApiWrapper.getInstance().refreshToken();// 刷新token
                    Master.refreshProfile();// 刷新个人信息
                    CartManager.instance.load();// 重新加载购物车
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
