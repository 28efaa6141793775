/*
 * Declares the callbacks of the mall screen and the presenter actions that load the filter groups
 * and a page of goods found by keyword.
 */
package com.elsalio.shop.mvp.presenter.mall;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;
import com.elsalio.shop.data.doo.MallFilter;
import com.elsalio.shop.data.vo.MallGoodsVo;

import java.util.List;

/**
 * 商城 有View的Presenter需要实现的功能
 */
public interface MallContract {
    interface View extends BaseView{
        void showMallFilter(MallFilter filter,String info);

        void showGoods(List<MallGoodsVo> goods,String info);
    }

   abstract class Presenter extends BasePresenter<View>{
        public abstract void getFilter();

        public abstract void getGoods(String keyword,int page);
    }
}
