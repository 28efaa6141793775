/*
 * Declares a settings view with no methods and a presenter whose only action is logging out.
 */
package com.elsalio.shop.mvp.presenter.zone;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;

public interface SettingContract {
    interface View extends BaseView {

    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void logout();
    }
}
