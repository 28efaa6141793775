/*
 * Builds one order row for a list from its DTO, with each goods row holding a back-reference to
 * this order. Status codes are mapped both to an OrderStatus type and to Chinese labels.
 */
package com.elsalio.shop.data.doo;

import com.elsalio.shop.data.dto.OrderCardDtoWrapper;
import com.elsalio.shop.data.type.OrderStatus;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class OrderCard implements Vo {
    public String id;
    public Integer status;
    public Integer repayStatus;
    public Integer goodSendStatus;

    public String price;
    public DateTime time;
    public Integer count;

    public List<OrderGoodsCard> goodsCards;

    public OrderCard(OrderCardDtoWrapper.OrderCardDto orderCardDto) {
        id = orderCardDto.id;
        status = orderCardDto.status;
        repayStatus = orderCardDto.repayStatus;
        goodSendStatus = orderCardDto.goodSendStatus;

        // String.valueOf keeps the number's default text and does not use the PriceUtil formatting
        // used for goods prices.
        price = String.valueOf(orderCardDto.orderPrice);
        time = new DateTime(orderCardDto.createTime);
        count = orderCardDto.orderCount;

        goodsCards = new ArrayList<>(orderCardDto.goodList.size());
        for (OrderCardDtoWrapper.OrderGoodsDto goodsDto : orderCardDto.goodList) {
            // this is passed before construction ends, and OrderGoodsCard only stores the
            // reference.
            goodsCards.add(new OrderGoodsCard(this, goodsDto));
        }
    }

    /**
     * Unpaid wins over order status. Status 3 with repayStatus 2 gives PAY, status 3 when paid
     * gives DELIVER, status 1 gives COMPLETE, and status 2 gives UNKNOWN.
     */
    public int getOrderType() {
        if (repayStatus == 2) return OrderStatus.PAY;
        if (status == 3) return OrderStatus.DELIVER;
        else if (status == 1) return OrderStatus.COMPLETE;
        else return OrderStatus.UNKNOWN;
    }

    public String getStatusInfo() {
        // Codes 1 to 3 get labels, and any other value falls to the error label.
        switch (status) {
            case 1:
                return "已完成";
            case 2:
                return "已失效";
            case 3:
                return "未完成";
            default:
                return "出错";
        }
    }

    public String getRepayStatus() {
        // Uses the same 1 and 2 payment codes documented on OrderDetailDto.
        switch (repayStatus) {
            case 1:
                return "已付款";
            case 2:
                return "未付款";
            default:
                return "出错";
        }
    }

    public String getGoodSendStatus() {
        // Uses the same 1 and 2 shipping codes documented on OrderDetailDto.
        switch (goodSendStatus) {
            case 1:
                return "已发货";
            case 2:
                return "未发货";
            default:
                return "出错";
        }
    }
}
