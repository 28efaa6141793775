/*
 * Pairs an order detail view with a presenter that loads one order and sends its receive request;
 * each view callback gets a null error message on success.
 */
package com.elsalio.shop.mvp.presenter.order;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;
import com.elsalio.shop.data.doo.OrderDetail;

public interface OrderDetailContract {
    interface View extends BaseView {
        void showOrderDetail(OrderDetail orderDetail, String errMsg);

        void receive(String errMsg);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getOrderDetail(String orderId);

        public abstract void receive(String orderId);
    }
}
