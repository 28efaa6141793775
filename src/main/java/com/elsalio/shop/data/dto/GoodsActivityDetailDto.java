package com.elsalio.shop.data.dto;

import java.util.List;

/**
 * 活动商品详情 详情
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class GoodsActivityDetailDto {

    public static class DiscountDto {

        /**
         * Both bounds are Integer and may be null, so check them before unboxing.
         */
        public Integer endCount; // 优惠商品 结束数量

        /**
         * The range is kept as one raw string, e.g. "888-999", and is not parsed here.
         */
        public String equity; // 优惠 888-999

        public Integer startCount; // 优惠 开始数量

    }

    // Times are primitive longs and read as 0 when absent.
    public long activityBeginTime; // 活动开始

    public long activityEndTime; // 活动结束

    public String activityGoodDescription; // 活动 描述

    public String activityGoodName; // 活动商品名称

    public String activityId; // 活动 ID

    // This price is text, while goodPayPrice is a double, so the two need different handling.
    public String activityPayPrice; // 活动支付价格

    public String customerId;

    public List<DiscountDto> equityList; // 商品 优惠分类 数组

    public String equityStatement; // 权益 声明 字符串

    public int goodCount;// 商品 库存 数量

    public double goodPayPrice; // 商品 支付价格

    public String goodImageAdvert; // 预售广告图片

    public String goodImageChange; // 预售改签图片

    public String goodId; // 商品 ID

    public String goodImg; // 商品图片

    public String goodStandard; // 规格 集合 字符串

    public List<GoodsSpecDto> goodStandardList;// 商品 规格

}
