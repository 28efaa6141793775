/*
 * Pairs an order list view with a presenter that loads one page of orders by state and cancels an
 * order; a null error message marks success.
 */
package com.elsalio.shop.mvp.presenter.order;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;
import com.elsalio.shop.data.doo.Vo;

import java.util.List;

public interface OrderListContract {
    interface View extends BaseView {
        void showOrders(List<Vo> orders, String errMsg);

        void cancel(String errMsg);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getOrders(int state, int pageIndex);

        public abstract void cancel(String orderId);
    }
}
