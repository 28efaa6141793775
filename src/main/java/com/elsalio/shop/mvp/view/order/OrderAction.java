/*
 * Callback interface that OrderActivity implements to open a tapped order's detail screen.
 */
package com.elsalio.shop.mvp.view.order;

import com.elsalio.shop.data.doo.OrderCard;

/**
 * 订单列表的点击事件
 */
public interface OrderAction {

    void openOrder(OrderCard order);
}
