package com.elsalio.shop.mvp.presenter.home.tab;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;
import com.elsalio.shop.data.doo.GoodsCart;
import com.elsalio.shop.data.doo.OrderDetail;

import java.util.List;

/**
 * Contract for the cart tab. Each callback's message is null on success and holds the error text
 * on failure; buy also passes the created order, null on failure.
 */
public interface CartContract {
    interface View extends BaseView {
        /**
         * 展示购物车
         *
         * @param goodsCarts 要展示的商品车
         * @param message
         */
        void showGoodsCarts(List<GoodsCart> goodsCarts, String message);

        /**
         * 删除所选
         *
         * @param message
         */
        void deleteSelect(String message);

        /**
         * 修改购物车
         *
         * @param message
         */
        void changeCount(String message);

        /**
         * 立即购买
         *
         * @param orderDetail 创建的订单详情
         * @param message     创建失败信息
         */
        void buy(OrderDetail orderDetail, String message);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * 获取购物车信息
         */
        public abstract void getGoodsCarts();

        /**
         * 删除所选
         */
        public abstract void deleteSelect();

        /**
         * 修改购物车
         *
         * @param cart  购物车
         * @param count 修改数量
         */
        public abstract void changeCount(GoodsCart cart, int count);

        /**
         * 立即购买
         */
        public abstract void buy();
    }
}
