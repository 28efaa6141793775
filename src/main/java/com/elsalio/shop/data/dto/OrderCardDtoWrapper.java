package com.elsalio.shop.data.dto;

import java.util.List;

/**
 * 销售卡 订单列表
 */
public class OrderCardDtoWrapper {

    public static class OrderGoodsDto {

        public String goodImg; // 商品图片

        public String goodName; // 商品名称

        public String goodType; // 商品种类

        public Integer goodCount; // 商品 数量

        public Double goodPrice; // 商品 单价

    }

    /**
     * All numeric fields are boxed, so absent values are null and must be checked before unboxing.
     */
    public static class OrderCardDto {

        public String id;

        public Long createTime; // 创建时间

        public Integer goodSendStatus; // 商品 发送状态 0 未发送 1 已发送

        /**
         * 1 已支付 2 待支付 3 已取消
         * 100 兑换中 101 已兑换 102 兑换失败
         */
        public Integer status; // 状态

        public Integer orderCount; // 订单 商品 数量

        public Double orderPrice; // 订单 合计价格

        /**
         * A reference field, so it may be null as well as empty.
         */
        public List<OrderGoodsDto> goodList; // 商品 列表

        public Integer repayStatus; // 支付 状态 1 能支付 2 不能支付

    }

    public List<OrderCardDto> orderList; // 订单 列表

}
