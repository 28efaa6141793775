/*
 * Raw order detail as received from the server, with prices as Double and times as Long.
 * OrderDetail converts these fields into display strings and DateTime values.
 */
package com.elsalio.shop.data.doo;

import java.util.List;

public class OrderDetailDto {
    public String id;
    /** 订单编号 */
    public String orderCode;
    /** 收货人id */
    public String addressId;
    /** 下单人 */
    public String orderUser;
    /** 下单人电话 */
    public String orderUserPhone;
    /** 省 */
    public String orderUserProvence;
    /** 市 */
    public String orderUserCity;
    /** 区 */
    public String orderUserArea;
    /** 收货人地址 */
    public String orderUserAddress;
    /**
     * 订单状态
     */
    public Integer status;
    /**
     * 订单付款状态(1-已付款;2-未付款)
     */
    public Integer repayStatus;
    /**
     * 订单发货状态(1-已发货;2-未发货)
     */
    public Integer goodSendStatus;
    /** 订单价格 */
    public Double orderPrice;
    /** 优惠价格 */
    public Double favorablePrice;
    /** 实际支付价格 */
    public Double orderRealPrice;
    /** 未付款后失效时间 */
    public Long payOvertime;
    /** 未收货后失效时间 */
    public Long receiveGoodOvertime;
    /** 订单创建时间 */
    public Long orderCDate;
    /** 发货时间 */
    public Long sendGoodTime;
    /** 收货时间 */
    public Long receiveGoodTime;
    /**
     * Each element becomes one OrderGoods in OrderDetail, in this order.
     */
    public List<Goods> goodList;

    /**
     * OrderGoods reads goodType into info and formats goodPrice and goodTotalPrice.
     */
    public static class Goods {
        /** 商品编号 */
        public String goodId;
        /** 商品图片 */
        public String goodImg;
        /** 商品名称 */
        public String goodName;
        /** 商品价格 */
        public Double goodPrice;
        /** 商品类型 */
        public String goodType;
        /** 商品数量 */
        public Integer goodCount;
        /** 商品规格 */
        public String goodStandard;
        /** 商品总价 */
        public Double goodTotalPrice;
        /** 商品活动价 */
        public Double goodActivityPrice;
    }
}
