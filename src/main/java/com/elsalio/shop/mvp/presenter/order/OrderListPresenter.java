/*
 * Loads a page of orders on a background task and flattens each order into rows for the view: a
 * head row, its goods rows and a foot row. It also cancels an order through a lifecycle-bound
 * request. The list load has no dialog callbacks and hands mView to runIO, while cancel shows a
 * dialog from start to stop.
 */
package com.elsalio.shop.mvp.presenter.order;

import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish;
import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish2;
import com.sellarel.fdroid.utils.FastTask;
import com.elsalio.shop.data.doo.OrderCard;
import com.elsalio.shop.data.doo.Vo;
import com.elsalio.shop.data.dto.OrderCardDtoWrapper;
import com.elsalio.shop.data.vo.OrderFootVo;
import com.elsalio.shop.data.vo.OrderHeadVo;
import com.elsalio.shop.mvp.model.api.ApiWrapper;
import com.elsalio.shop.util.Lists;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderListPresenter extends OrderListContract.Presenter {
    @Override
    public void getOrders(int type, int page) {
        new FastTask<List<Vo>>() {
            @Override
            public List<Vo> task() throws Exception {
                String status = "", repayStatus = "";
                // The type picks one filter: 1 sets repayStatus to "2", 2 sets status to "3" and 3
                // sets status to "1"; any other value, such as 0, leaves both filters empty.
                switch (type) {
                    case 1:
                        repayStatus = "2";
                        break;
                    case 2:
                        status = "3";
                        break;
                    case 3:
                        status = "1";
                        break;
                }
                // The page is fetched synchronously inside the task, twenty orders per page, with
                // the last filter always passed empty.
                OrderCardDtoWrapper wrapper = ApiWrapper.getInstance().getOrderList(page, 20, status, repayStatus, "");
                ArrayList<Vo> orderCards = new ArrayList<>();
                // When Lists.ok returns false, the loop is skipped and the view still receives an
                // empty list through success rather than a failure.
                if (Lists.ok(wrapper.orderList))
                    for (OrderCardDtoWrapper.OrderCardDto dto : wrapper.orderList)
                        fillOrder(dto, orderCards);
                return orderCards;
            }
        }.runIO(ApiWrapper.getInstance().subscriber(new ApiFinish2<List<Vo>>() {
            @Override
            public void success(List<Vo> valueObjects) {
                if (isActive())
                    mView.showOrders(valueObjects, null);
            }

            @Override
            public void fail(Throwable e, String msg) {
                if (isActive())
                    mView.showOrders(null, msg);
            }
        }), mView);
    }

    @Override
    public void cancel(String orderId) {
        // The cancel response is taken as Void and results move to the main thread; a null message
        // to the view means the cancel succeeded.
        lifecycle(withNet(ApiWrapper.getInstance().cancelOrder(orderId), this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish<Void>() {
                    @Override
                    public void start() {
                        showDialog();
                    }

                    @Override
                    public void success(Void aVoid) {
                        if (isActive())
                            mView.cancel(null);
                    }

                    @Override
                    public void fail(Throwable e, String msg) {
                        if (isActive())
                            mView.cancel(msg);
                    }

                    @Override
                    public void stop() {
                        hideDialog();
                    }
                }));
    }

    private void fillOrder(OrderCardDtoWrapper.OrderCardDto dto, List<Vo> out) {
        OrderCard orderCard = new OrderCard(dto);
        // Rows are added in display order; for example, an order whose goodsCards holds two
        // entries adds four rows: head, goods, goods, foot.
        out.add(new OrderHeadVo(orderCard));
        out.addAll(orderCard.goodsCards);
        out.add(new OrderFootVo(orderCard));
    }
}
