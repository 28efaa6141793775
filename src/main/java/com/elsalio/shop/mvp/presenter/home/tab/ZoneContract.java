/*
 * Defines WeChat binding for the zone tab: bindWX starts it, and the view's bindWX then gets a
 * failure message, or null on success.
 */
package com.elsalio.shop.mvp.presenter.home.tab;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;

public interface ZoneContract {
    interface View extends BaseView {
        /**
         * 绑定微信
         *
         * @param message 绑定失败的提示消息
         */
        void bindWX(String message);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * 绑定微信
         */
        public abstract void bindWX();
    }
}
