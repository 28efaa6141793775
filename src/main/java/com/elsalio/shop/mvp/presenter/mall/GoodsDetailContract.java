/*
 * Declares the callbacks of a goods detail screen and the presenter actions behind it: loading a
 * normal or activity goods detail, adding to the cart and placing an order.
 */
package com.elsalio.shop.mvp.presenter.mall;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;
import com.elsalio.shop.data.doo.GoodsActivityDetail;
import com.elsalio.shop.data.doo.GoodsDetail;
import com.elsalio.shop.data.doo.GoodsSpec;
import com.elsalio.shop.data.doo.OrderDetail;

public interface GoodsDetailContract {
    interface View extends BaseView {
        void addCart(String info);

        /**
         * Each View callback gets a result with null info on success, or null with the failure
         * text, as GoodsDetailPresenter calls them.
         */
        void buy(OrderDetail order, String info);

        void showGoodsDetail(GoodsDetail detail, String info);

        void showGoodsActivityDetail(GoodsActivityDetail detail, String info);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void addCart(String goodsId,String activityId, String specId,int count);

        public abstract void buy(GoodsDetail goodsDetail, GoodsSpec spec, int count);

        public abstract void loadGoodsDetail(String id);

        public abstract void loadGoodsActivityDetail(String id);
    }
}
