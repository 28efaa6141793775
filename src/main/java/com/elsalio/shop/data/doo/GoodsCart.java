/*
 * Turns one server cart row into a cart entry. The price is kept both as a BigDecimal for
 * arithmetic and as a display string.
 */
package com.elsalio.shop.data.doo;

import com.elsalio.shop.data.dto.CartDto;
import com.elsalio.shop.util.Values;

import java.math.BigDecimal;

/**
 * 购物车商品信息
 */
public class GoodsCart {
    public String id;
    public String goodsId;
    public String image;
    public String name;
    public String spec;
    public String specId;
    /** 活动id */
    public String activityId;
    /** 是否是活动商品. 1-活动商品; 2-正常商品 */
    public String isActivity;
    public String price;
    public BigDecimal priceValue;

    public Integer count;

    public GoodsCart(CartDto.CartGoodsDto dto) {
        id = dto.id;
        goodsId = dto.goodId;
        image = dto.goodImg;
        name = dto.goodName;
        spec = dto.goodStandard;
        specId = dto.goodStandardId;
        // An empty activity id becomes "0", which MakeOrder can parse as an integer and treat as
        // non-activity.
        activityId = Values.isEmpty(dto.activityId) ? "0" : dto.activityId;
        isActivity = dto.isActivity;
        // The price goes through its string form and is truncated to two decimals, so 9.999
        // becomes 9.99.
        priceValue = new BigDecimal(String.valueOf(dto.goodPrice)).setScale(2, BigDecimal.ROUND_DOWN);
        price = priceValue.toString();
        count = dto.goodCount;
    }
}
