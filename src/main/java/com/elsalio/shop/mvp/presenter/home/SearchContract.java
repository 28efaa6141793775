/*
 * Defines loading search terms for the search page: getHotSearch answers through showHotSearch
 * with either a list of SearchValue or a failure message.
 */
package com.elsalio.shop.mvp.presenter.home;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;
import com.elsalio.shop.data.doo.SearchValue;

import java.util.List;

public interface SearchContract {
    interface View extends BaseView {
        /**
         * @param hotSearch 热门搜索
         * @param message
         */
        void showHotSearch(List<SearchValue> hotSearch, String message);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * 获取热门搜索
         */
        public abstract void getHotSearch();
    }
}
