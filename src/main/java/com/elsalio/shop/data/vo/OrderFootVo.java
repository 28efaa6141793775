/*
 * Wraps one OrderCard as the foot item of an order, mirroring OrderHeadVo.
 */
package com.elsalio.shop.data.vo;

import com.elsalio.shop.data.doo.OrderCard;
import com.elsalio.shop.data.doo.Vo;

public class OrderFootVo implements Vo {

    public OrderFootVo(OrderCard card) {
        this.orderCard = card;
    }

    public OrderCard orderCard;
}
