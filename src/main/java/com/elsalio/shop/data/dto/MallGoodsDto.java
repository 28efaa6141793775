package com.elsalio.shop.data.dto;

/**
 * 积分商城 列表
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class MallGoodsDto {

    public String goodAddress; // 商品 地址

    public String goodImg; // 商品图片

    public String goodName; // 商品名称

    // The price is text here, but vipGoodPrice is a double.
    public String goodPrice; // 商品价格 统一用字符串

    public String goodStandard; // 商品规格

    public String id; // id

    public double vipGoodPrice; // vip 价格

}
