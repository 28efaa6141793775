package com.elsalio.shop.data.dto;

import java.util.List;

/**
 * 商品 详情
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class GoodsDetailDto {

    public String customerId; // 客服 ID

    public String description; // 描述

    public String goodId; // 商品 ID

    public String goodImg; // 商品图片

    public String goodStandard; // 集合字符串

    // The retail price is a string, while vipGoodPrice is a double, so each is formatted
    // differently.
    public String goodPrice; // 零售价

    public double vipGoodPrice; // vip 价格

    public List<GoodsSpecDto> goodStandardList; // 商品规格

    // Primitive, so a missing stock value reads as 0.
    public int goodCount; // 商品库存

    public String goodName; // 商品名称

    public String goodImageAdvert; // 预售广告图片

    public String goodImageChange; // 预售兑换/改签图片

}
