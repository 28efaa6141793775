/*
 * Holds the full detail of one product for display and ordering. An activity id of "0" marks an
 * ordinary product.
 */
package com.elsalio.shop.data.doo;

import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetail implements Vo {
    public String id;
    public String image;
    /** 商品名称 */
    public String name;
    /** 服务说明id */
    public String serviceId;
    public GoodsSpecDetail specDetail;
    /** 描述 */
    public String desc;
    /** 详情图 */
    public String detailImage;
    /** 优惠信息 */
    public String discountInfo;
    /** 现价 */
    public String price;
    /** 会员价 */
    public String vipPrice;
    /** 库存 */
    public Integer store;
    /** 产地 */
    public String place;
    /** 轮播图片 */
    public List<String> images;
    /** 优惠信息 */
    public List<Discount> discounts;
    /** 规格/标签 */
    public List<GoodsSpec> specs;
    /** 活动id, '0'-非活动商品. */
    public String activityId;

    public boolean isActivity() {
        // Any id other than exactly "0", including an empty string, counts as an activity.
        return !activityId.equals("0");
    }

    /**
     * One discount tier, covering the purchase counts from startCount to endCount and carrying an
     * equity string.
     */
    public static class Discount {
        /** 最小值 */
        public Integer startCount;
        /** 最大值 */
        public Integer endCount;
        public String equity;
    }
}
