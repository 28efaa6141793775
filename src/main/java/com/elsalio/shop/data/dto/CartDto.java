package com.elsalio.shop.data.dto;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class CartDto {

    public static class CartGoodsDto {

        public String id; // id

        public String activityId; // 活动 ID

        public String goodId; // 商品 ID

        public String goodStandard; // 规格

        public String goodStandardId; // 规格 ID

        /**
         * This is a primitive, so a missing count reads as 0.
         */
        public int goodCount; // 数量

        public double goodPrice; // 最高优惠价格

        public double shopPrice;

        public String goodImg; // 商品图片

        public String goodName; // 商品名称

        /**
         * goodType, isActivity and status are strings, so compare them as text, e.g. "1", not as
         * numbers.
         */
        public String goodType; // 1 普通 2 vip 4积分 5快速下单

        public String isActivity; // 是否参与活动 0 未参与 1 参与

        public String status; // 是否选择 0 没有 1 选中

    }

    public List<CartGoodsDto> cartList;

}
