package com.elsalio.shop.data.dto;

/**
 * 商品 规格
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class GoodsSpecDto {

    public String id; // 商品 ID

    public double activityPrice; // 活动 价格（优惠价格）

    // Stock for this spec. A missing value reads as 0, the same as sold out.
    public int count; // 库存 数量

    public double price; // 专柜价格

    public String type; // 规格 类型

    public double vipPrice; // vip 价格

}
