/*
 * Defines code sending, registration, password reset and phone binding. Each action has a matching
 * view callback that receives the phone (for bindPhone also a LoginDto) and an error message; the
 * presenter passes null as the message on success.
 */
package com.elsalio.shop.mvp.presenter.gate;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;
import com.elsalio.shop.data.dto.LoginDto;

public interface RegisterContract {
    abstract class Presenter extends BasePresenter<View> {

        public abstract void sendCode(int type, String phone);

        public abstract void register(String phone, String password, String code);

        public abstract void forget(String phone, String password, String code);

        public abstract void bindPhone(String userId, String phone, String password, String code);
    }

    interface View extends BaseView {

        void sendCode(String errMsg);

        void register(String phone, String errMsg);

        void forget(String phone, String errMsg);

        void bindPhone(LoginDto dto, String phone, String errMsg);
    }
}
