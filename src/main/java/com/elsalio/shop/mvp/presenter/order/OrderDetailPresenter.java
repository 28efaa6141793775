/*
 * Loads one order's detail and sends the receive request for an order, each through the shared
 * ApiWrapper with a dialog shown from start to stop. Both calls reach the view only while isActive
 * holds, passing the result with a null message on success, or a null result with the message on
 * failure.
 */
package com.elsalio.shop.mvp.presenter.order;

import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish;
import com.elsalio.shop.data.doo.OrderDetail;
import com.elsalio.shop.mvp.model.api.ApiWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class OrderDetailPresenter extends OrderDetailContract.Presenter {
    @Override
    public void getOrderDetail(String orderId) {
        lifecycle(withNet(ApiWrapper.getInstance().getOrderDetail(orderId), this))
                .map(OrderDetail::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish<OrderDetail>() {
                    @Override
                    public void start() {
                        showDialog();
                    }

                    @Override
                    public void success(OrderDetail orderDetail) {
                        if (isActive())
                            mView.showOrderDetail(orderDetail, null);
                    }

                    @Override
                    public void fail(Throwable e, String msg) {
                        if (isActive())
                            mView.showOrderDetail(null, msg);
                    }

                    @Override
                    public void stop() {
                        hideDialog();
                    }
                }));
    }

    @Override
    public void receive(String orderId) {
        // No mapping is applied; the response is taken as Void, so only whether the call succeeded
        // matters.
        lifecycle(withNet(ApiWrapper.getInstance().receiveOrder(orderId), this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish<Void>() {
                    @Override
                    public void start() {
                        showDialog();
                    }

                    @Override
                    public void success(Void aVoid) {
                        // A null argument to receive means success; any message means the request
                        // failed.
                        if (isActive())
                            mView.receive(null);
                    }

                    @Override
                    public void fail(Throwable e, String msg) {
                        if (isActive())
                            mView.receive(msg);
                    }

                    @Override
                    public void stop() {
                        hideDialog();
                    }
                }));
    }
}
