/*
 * Backs the cart tab: it shows the cart held by CartManager and runs deletion, quantity changes
 * and checkout as tasks that show a dialog while working. Every callback passes a null message on
 * success. Checkout builds an order from the selected items and clears the cart only after the
 * order request returns.
 */
package com.elsalio.shop.mvp.presenter.home.tab;

import com.sellarel.fdroid.bean.Ignore;
import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish;
import com.sellarel.fdroid.utils.FastTask;
import com.elsalio.shop.data.doo.CartManager;
import com.elsalio.shop.data.doo.GoodsCart;
import com.elsalio.shop.data.doo.MakeOrder;
import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.data.doo.OrderDetail;
import com.elsalio.shop.mvp.model.api.ApiWrapper;

import java.util.Collections;
import java.util.List;

public class CartPresenter extends CartContract.Presenter {
    @Override
    public void getGoodsCarts() {
        List<GoodsCart> goodsCarts;
        // A logged-out user always sees an empty list, and CartManager is not consulted.
        if (Master.isLogin())
            goodsCarts = CartManager.instance.getGoodsCarts();
        else// 未登录、显示空
            goodsCarts = Collections.emptyList();

        // Delivered at once on the caller's thread; unlike the other methods, there is no task and
        // no dialog.
        mView.showGoodsCarts(goodsCarts, null);
    }

    @Override
    public void deleteSelect() {
        new FastTask<Ignore>() {
            @Override
            public Ignore task() throws Exception {
                // CartManager decides which items go. The task returns the Ignore instance only
                // because FastTask needs a value.
                CartManager.instance.del();
                return Ignore.instance;
            }
        }.runIO(new FastTask.Result<Ignore>() {
            @Override
            public void start() {
                showDialog();
            }

            @Override
            public void success(Ignore value) {
                if (isActive()) mView.deleteSelect(null);
            }

            @Override
            public void fail(Throwable e) {
                if (isActive()) mView.deleteSelect(e.getMessage());
            }

            @Override
            public void stop() {
                hideDialog();
            }
        }, mView);
    }

    @Override
    public void changeCount(GoodsCart goodsCart, int count) {
        new FastTask<Ignore>() {
            @Override
            public Ignore task() throws Exception {
                // The count is passed on as given; any exception CartManager throws reaches fail()
                // as its message.
                CartManager.instance.changeCount(goodsCart, count);
                return Ignore.instance;
            }
        }.runIO(new FastTask.Result<Ignore>() {
            @Override
            public void start() {
                showDialog();
            }

            @Override
            public void success(Ignore value) {
                if (isActive()) mView.changeCount(null);
            }

            @Override
            public void fail(Throwable e) {
                if (isActive()) mView.changeCount(e.getMessage());
            }

            @Override
            public void stop() {
                hideDialog();
            }
        }, mView);
    }

    @Override
    public void buy() {
        new FastTask<OrderDetail>() {
            @Override
            public OrderDetail task() throws Exception {
                // The order is built only from the selected cart items.
                MakeOrder makeOrder = new MakeOrder(CartManager.instance.getSelects());
                OrderDetail orderDetail = new OrderDetail(ApiWrapper.getInstance().makeOrder(makeOrder));
                // This line is reached only after makeOrder returns, so a failed order request
                // throws past it and leaves the cart unchanged.
                CartManager.instance.clean();// 清空购物车
                return orderDetail;
            }
        }.runIO(ApiWrapper.getInstance().subscriber(new ApiFinish<OrderDetail>() {
            @Override
            public void start() {
                showDialog();
            }

            @Override
            public void success(OrderDetail orderDetail) {
                if (isActive()) mView.buy(orderDetail, null);
            }

            @Override
            public void fail(Throwable e, String message) {
                if (isActive()) mView.buy(null, message);
            }

            @Override
            public void stop() {
                hideDialog();
            }
        }), mView);
    }
}
