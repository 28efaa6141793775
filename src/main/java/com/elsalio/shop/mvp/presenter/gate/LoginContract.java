/*
 * Pairs three login entry points (WeChat, a prepared LoginDto, and username with password) with
 * two view callbacks: login, which the presenter calls with null on success or an error message,
 * and bindPhone.
 */
package com.elsalio.shop.mvp.presenter.gate;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;
import com.elsalio.shop.data.dto.LoginDto;

public interface LoginContract {
    abstract class Presenter extends BasePresenter<View> {

        public abstract void loginByWX();

        public abstract void loginByUserInfo(LoginDto dto);

        public abstract void loginByPassword(String username, String password);
    }

    interface View extends BaseView {
        void login(String errMsg);

        void bindPhone(String userId);
    }
}
