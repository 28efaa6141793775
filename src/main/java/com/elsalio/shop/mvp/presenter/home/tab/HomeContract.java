/*
 * Defines the home tab: the presenter builds the feed and refreshes the unread-message count. It
 * answers through showHomeData, with a list or a failure message, and through showImUnreadCount,
 * which HomePresenter always calls with 0.
 */
package com.elsalio.shop.mvp.presenter.home.tab;

import com.elsalio.shop.base.BasePresenter;
import com.elsalio.shop.base.BaseView;
import com.elsalio.shop.data.doo.Vo;

import java.util.List;

public interface HomeContract {
    interface View extends BaseView {
        /**
         * 展示首页内容
         *
         * @param values
         * @param message
         */
        void showHomeData(List<Vo> values, String message);

        /**
         * 显示未读消息数量
         *
         * @param count
         */
        void showImUnreadCount(int count);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * 获取首页内容
         */
        public abstract void getHomeData();

        /**
         * 刷新im的未读消息数
         */
        public abstract void refreshImUnread();
    }
}
