/*
 * Runs four account requests through ApiWrapper: sending a verification code, registering,
 * resetting a password and binding a phone. Each follows one pattern: the call is wrapped by
 * withNet and lifecycle, a dialog shows on start and hides on stop, and the view gets the result
 * with a null message on success or the failure message otherwise. Only bindPhone yields data, a
 * LoginDto, which is null on failure.
 */
package com.elsalio.shop.mvp.presenter.gate;

import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish2;
import com.elsalio.shop.data.dto.LoginDto;
import com.elsalio.shop.mvp.model.api.ApiWrapper;

public class RegisterPresenter extends RegisterContract.Presenter {
    @Override
    public void sendCode(int type, String phone) {
        // type 2 requests the password-reset code, anything else the register code
        String codeType = type != 2 ? "1" : "2";
        lifecycle(withNet(ApiWrapper.getInstance().sendCode(codeType, phone), this))
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish2<Void>() {
                    @Override
                    public void start() {
                        showDialog();
                    }

                    @Override
                    public void success(Void v) {
                        if (isActive()) mView.sendCode(null);
                    }

                    @Override
                    public void fail(Throwable t, String msg) {
                        if (isActive()) mView.sendCode(msg);
                    }

                    @Override
                    public void stop() {
                        hideDialog();
                    }
                }));
    }

    @Override
    public void register(String phone, String password, String code) {
        // Registration returns no body, so success only means the server accepted the phone,
        // password and code.
        lifecycle(withNet(ApiWrapper.getInstance().register(phone, password, code), this))
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish2<Void>() {
                    @Override
                    public void start() {
                        showDialog();
                    }

                    @Override
                    public void success(Void v) {
                        // The phone is passed back because the callback has no other link to the
                        // request that produced it.
                        if (isActive()) mView.register(phone, null);
                    }

                    @Override
                    public void fail(Throwable t, String msg) {
                        if (isActive()) mView.register(phone, msg);
                    }

                    @Override
                    public void stop() {
                        hideDialog();
                    }
                }));
    }

    @Override
    public void forget(String phone, String password, String code) {
        // Like register, this returns no body; the new password takes effect only if the server
        // accepts the code.
        lifecycle(withNet(ApiWrapper.getInstance().forget(phone, password, code), this))
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish2<Void>() {
                    @Override
                    public void start() {
                        showDialog();
                    }

                    @Override
                    public void success(Void v) {
                        // The phone goes back to the view with a null message to signal the reset
                        // succeeded.
                        if (isActive()) mView.forget(phone, null);
                    }

                    @Override
                    public void fail(Throwable t, String msg) {
                        if (isActive()) mView.forget(phone, msg);
                    }

                    @Override
                    public void stop() {
                        hideDialog();
                    }
                }));
    }

    @Override
    public void bindPhone(String userId, String phone, String password, String code) {
        // Unlike the other requests this one yields a LoginDto, which the view receives on
        // success.
        lifecycle(withNet(ApiWrapper.getInstance().bindPhone(userId, phone, password, code), this))
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish2<LoginDto>() {
                    @Override
                    public void start() {
                        showDialog();
                    }

                    @Override
                    public void success(LoginDto dto) {
                        if (isActive()) mView.bindPhone(dto, phone, null);
                    }

                    @Override
                    public void fail(Throwable t, String msg) {
                        // On failure dto is null, so the view must check errMsg before using it.
                        if (isActive()) mView.bindPhone(null, phone, msg);
                    }

                    @Override
                    public void stop() {
                        hideDialog();
                    }
                }));
    }
}
