/*
 * Declares the home screen's view callbacks for login state, profile changes and token expiry,
 * plus a presenter base that adds nothing to BasePresenter.
 */
package com.elsalio.shop.mvp.presenter.home;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;

public interface MainContract {
    interface View extends BaseView {
        /**
         * 登录状态改变
         *
         * @param isLogin true,登录成功，false，已退出
         */
        void onSelfStatusChange(boolean isLogin);

        /**
         * 个人信息更改
         */
        void onSelfProfileChange();

        /**
         * 登录过期
         */
        void onTokenInvalid();
    }

    abstract class Presenter extends BasePresenter<View> {
    }
}
