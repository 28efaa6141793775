/*
 * Drives login by password, by WeChat authorization, or from an already obtained LoginDto. Each
 * path runs the login request, stores the result through Master.onLogin, chains a profile refresh
 * saved through Master.onLoginProfile, and reports to the view on the main thread with login(null)
 * on success or login(msg) on failure. WeChat login takes two steps: loginByWX sends an auth
 * request to the WeChat app, and the SignalAuthFinish subscription set up in init carries the
 * answer to handleWxAuthResult, which starts the server login.
 */
package com.elsalio.shop.mvp.presenter.gate;

import com.sellarel.fdroid.exception.Info;
import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish;
import com.sellarel.fdroid.utils.RxBus;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.data.dto.LoginDto;
import com.elsalio.shop.data.dto.ProfileDto;
import com.elsalio.shop.data.signal.SignalAuthFinish;
import com.elsalio.shop.mvp.model.api.ApiWrapper;
import com.elsalio.shop.util.Values;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class LoginPresenter extends LoginContract.Presenter {

    /**
     * Subscribes to WeChat auth results posted on the RxBus; the subscription ends when the
     * activity is destroyed. loginByWX depends on it, since otherwise nothing receives the
     * authorization answer.
     */
    @Override
    public void init() {
        //微信授权回调
        Disposable d = RxBus.getDefault().get(SignalAuthFinish.class)
                .compose(requireActivity().bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleWxAuthResult);
        RxBus.disposable(d);
    }

    @Override
    public void loginByPassword(String username, String password) {
        // The profile fetch starts only after onLogin returns; an exception thrown in onLogin
        // skips the refresh and reaches fail.
        lifecycle(withNet(ApiWrapper.getInstance().login(username, password), this))
                .doOnNext(dto -> this.onLogin(dto, "phone"))
                .flatMap(dto -> ApiWrapper.getInstance().refreshProfile())
                .doOnNext(this::onRefreshProfile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish<ProfileDto>() {
                    @Override
                    public void start() {
                        showDialog("正在登录，请稍后...");
                    }

                    @Override
                    public void success(ProfileDto dto) {
                        if (isActive()) mView.login(null);
                    }

                    @Override
                    public void fail(Throwable t, String msg) {
                        if (isActive()) mView.login(msg);
                    }

                    @Override
                    public void stop() {
                        hideDialog();
                    }
                }));
    }

    @Override
    public void loginByWX() {
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            mView.login("您的设备未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // The dialog opens only if the request was handed to WeChat. handleWxAuthResult closes it
        // on an auth error; otherwise the stop of the follow-up server login closes it.
        if (api.sendReq(req))
            showDialog();
    }

    @Override
    public void loginByUserInfo(LoginDto dto) {
        // Wraps the given dto in an Observable so it goes through the same onLogin, profile
        // refresh and view callbacks as the network logins.
        lifecycle(withNet(Observable.<LoginDto>create(e -> e.onNext(dto))))
                .doOnNext(d -> this.onLogin(d, "wx"))
                .flatMap(d -> ApiWrapper.getInstance().refreshProfile())
                .doOnNext(this::onRefreshProfile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish<ProfileDto>() {
                    @Override
                    public void start() {
                        showDialog("正在登录，请稍后...");
                    }

                    @Override
                    public void success(ProfileDto dto) {
                        if (isActive()) mView.login(null);
                    }

                    @Override
                    public void fail(Throwable t, String msg) {
                        if (isActive()) mView.login(msg);
                    }

                    @Override
                    public void stop() {
                        hideDialog();
                    }
                }));
    }

    /**
     * A non-null errCode means the authorization failed; the dialog opened by loginByWX is closed
     * here because no request follows.
     */
    private void handleWxAuthResult(SignalAuthFinish signal) {
        if (signal.errCode != null) {
            mView.login(signal.errMsg);
            hideDialog();
            return;
        }
        loginByWX(signal.profile.unionid, signal.profile.openid, signal.profile.nickname, signal.profile.headimgurl);
    }

    /**
     * Sends the WeChat profile fields to the server login, then follows the same store-and-refresh
     * chain as the other paths.
     */
    private void loginByWX(String unionId, String openid, String nickname, String headImgUrl) {
        lifecycle(withNet(ApiWrapper.getInstance().loginByWX(unionId, openid, nickname, headImgUrl), this))
                .doOnNext(d -> this.onLogin(d, "wx"))
                .flatMap(d -> ApiWrapper.getInstance().refreshProfile())
                .doOnNext(this::onRefreshProfile)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish<ProfileDto>() {
                    // Shows no dialog, because loginByWX already opened one before the
                    // authorization round trip.
                    @Override
                    public void start() {

                    }

                    // Hands the message to the view's bindPhone, which the contract takes as a
                    // user id.
                    @Override
                    public void info(String message) {
                        if (isActive()) mView.bindPhone(message);
                    }

                    @Override
                    public void success(ProfileDto dto) {
                        if (isActive()) mView.login(null);
                    }

                    @Override
                    public void fail(Throwable t, String msg) {
                        if (isActive()) mView.login(msg);
                    }

                    @Override
                    public void stop() {
                        hideDialog();
                    }
                }));
    }

    /**
     * For WeChat logins an empty token stops the chain with Info carrying the user id, so neither
     * Master.onLogin nor the profile refresh runs; phone logins skip this check.
     */
    private void onLogin(LoginDto dto, String phoneOrWx) throws Info {
        if (phoneOrWx.equals("wx") && Values.isEmpty(dto.token))
            throw new Info(dto.id);
        Master.onLogin(getContext(), dto);
    }

    /**
     * Saves the refreshed profile through Master before the view is told of success.
     */
    private void onRefreshProfile(ProfileDto dto) {
        Master.onLoginProfile(dto);
    }

}
