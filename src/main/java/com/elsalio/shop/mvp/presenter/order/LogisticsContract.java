/*
 * Pairs a view that receives logistics data with a presenter that fetches it by order id; the view
 * gets either the result or an error message.
 */
package com.elsalio.shop.mvp.presenter.order;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;
import com.elsalio.shop.data.doo.Logistics;

public interface LogisticsContract {
    interface View extends BaseView {
        void getLogistics(Logistics logistics, String errMsg);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getLogistics(String orderId);
    }
}
