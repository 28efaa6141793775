/*
 * Adds logistics and cancel actions for order cards to OrderAction.
 */
package com.elsalio.shop.mvp.view.order;

import com.elsalio.shop.data.doo.OrderCard;

public interface OrderListAction extends OrderAction {
    void openLogistics(OrderCard orderCard);

    void cancelOrder(OrderCard orderCard);
}
