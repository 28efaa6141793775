/*
 * Declares a view and presenter pair that add no methods beyond BaseView and BasePresenter.
 */
package com.elsalio.shop.mvp.presenter.order;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;

public interface OrderContract {
    interface View extends BaseView {

    }

    abstract class Presenter extends BasePresenter<View> {

    }
}
