/*
 * Fetches logistics for one order and hands the outcome to the view, with a dialog shown while the
 * request runs.
 */
package com.elsalio.shop.mvp.presenter.order;

import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish;
import com.elsalio.shop.data.doo.Logistics;
import com.elsalio.shop.mvp.model.api.ApiWrapper;

public class LogisticsPresenter extends LogisticsContract.Presenter {
    @Override
    public void getLogistics(String orderId) {
        // The request is wrapped by withNet and then lifecycle before subscribing, and the
        // subscriber's start and stop open and close the dialog around the call.
        lifecycle(withNet(ApiWrapper.getInstance().logistics(orderId)))
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish<Logistics>() {
                    @Override
                    public void start() {
                        showDialog();
                    }

                    @Override
                    public void success(Logistics logistics) {
                        // The view is reached only while isActive returns true; success passes a
                        // null message and failure a null Logistics, so the view tells them apart
                        // by which argument is null.
                        if (isActive())
                            mView.getLogistics(logistics, null);
                    }

                    @Override
                    public void fail(Throwable e, String msg) {
                        if (isActive())
                            mView.getLogistics(null, msg);
                    }

                    @Override
                    public void stop() {
                        hideDialog();
                    }
                }));
    }
}
