/*
 * Declares the splash step: start(minTime) prepares the app, and the view's start receives either
 * a StartMode or an error message.
 */
package com.elsalio.shop.mvp.presenter.gate;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;
import com.elsalio.shop.data.doo.StartMode;

public interface SplashContract {
    abstract class Presenter extends BasePresenter<View> {

        public abstract void start(int minTime);
    }

    interface View extends BaseView {

        void start(StartMode mode, String errMsg);
    }
}
