/*
 * Binds the user's WeChat account. bindWX listens on RxBus for the authorization result and sends
 * a WeChat OAuth request; handleWxAuthResult then posts the returned profile to the server,
 * reloads the user profile and reports to the view. The RxBus subscription is kept in mDisposable
 * and dropped when binding ends or the presenter detaches.
 */
package com.elsalio.shop.mvp.presenter.home.tab;

import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish;
import com.sellarel.fdroid.utils.RxBus;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.data.dto.ProfileDto;
import com.elsalio.shop.data.signal.SignalAuthFinish;
import com.elsalio.shop.mvp.model.api.ApiWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ZonePresenter extends ZoneContract.Presenter {
    /**
     * Null means no listener is registered; bindWX sets this field and dispose clears it.
     */
    private Disposable mDisposable;

    @Override
    public void bindWX() {
        // Subscribing only when the field is null stops repeated calls from adding a second
        // listener that would handle one result twice.
        if (mDisposable == null) mDisposable = RxBus.getDefault().get(SignalAuthFinish.class)
                .observeOn(AndroidSchedulers.mainThread())// 指定切换到主线程执行
                .subscribe(sa -> handleWxAuthResult(sa));

        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Returning here leaves the listener registered until a later bind finishes or onDetach
        // runs.
        if (!api.isWXAppInstalled()) {
            mView.bindWX("您的设备未安装微信客户端");
            return;
        }

        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // The dialog appears only if the request was sent; handleWxAuthResult hides it.
        if (api.sendReq(req))
            showDialog();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        dispose();
    }

    private void handleWxAuthResult(SignalAuthFinish authFinish) {
        // A non-null errCode means authorization failed, so the server is not called.
        if (authFinish.errCode != null) {
            mView.bindWX(authFinish.errMsg);// 授权失败
            hideDialog();
            dispose();
            return;
        }
        // The steps run in order: bind, refresh the profile, then update Master with the new
        // profile before the main-thread callbacks run.
        ApiWrapper.getInstance().bindWx(
                Master.uid(),
                authFinish.profile.unionid,
                authFinish.profile.openid,
                authFinish.profile.nickname,
                authFinish.profile.headimgurl
        )
                .flatMap(o -> ApiWrapper.getInstance().refreshProfile())
                .doOnNext(dto -> Master.onRefreshProfile(dto))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish<ProfileDto>() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void success(ProfileDto dto) {
                        if (isActive()) mView.bindWX(null);
                    }

                    @Override
                    public void fail(Throwable e, String message) {
                        if (isActive()) mView.bindWX(message);
                    }

                    @Override
                    public void stop() {
                        hideDialog();
                        // Disposing here lets the next bindWX subscribe again.
                        dispose();
                    }
                }));
    }

    private void dispose() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }
}
