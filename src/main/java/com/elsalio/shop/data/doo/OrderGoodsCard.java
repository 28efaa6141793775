/*
 * One goods row shown inside an order list item. It keeps a back-reference to its OrderCard and
 * formats its price through PriceUtil.
 */
package com.elsalio.shop.data.doo;

import com.elsalio.shop.data.dto.OrderCardDtoWrapper;
import com.elsalio.shop.util.PriceUtil;

public class OrderGoodsCard implements Vo {
    public OrderCard orderCard;
    public String image;
    public String name;
    /** 商品信息 */
    public String info;

    /** 商品价格 */
    public String price;

    /** 购买数量 */
    public int count;

    public OrderGoodsCard(OrderCard card, OrderCardDtoWrapper.OrderGoodsDto goodsDto) {
        orderCard = card;
        name = goodsDto.goodName;
        image = goodsDto.goodImg;
        info = goodsDto.goodType;

        price = PriceUtil.string(goodsDto.goodPrice);
        count = goodsDto.goodCount;
    }
}
