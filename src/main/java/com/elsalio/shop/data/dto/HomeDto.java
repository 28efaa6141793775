package com.elsalio.shop.data.dto;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class HomeDto {

    public static class BannerDto {

        public String bannerImg; // banner 图片

        public String bannerSecond; // banner 网址

    }

    public static class HomeHotDto {

        public String hotName; // 热门

        /**
         * Only 1 means pinned. SearchValue turns it into a boolean through Values.flag.
         */
        public int isHot; // 1 置顶

    }

    public static class HomeGoodsDto {

        public String activityId; // 活动 ID

        public long endTime; // 活动 结束时间

        public String goodId; // 商品 ID

        /**
         * This price is numeric, while activityPayPrice is text, so keep both when mapping.
         */
        public double goodPayPrice; // 商品价格

        public int groupJoinPersonCount; // 团购 参与

        public int groupPersonCount; // 团购 成团

        public long startTime; // 活动 开始时间

        public String description; // 描述

        public String activityImg; // 活动图片

        public String activityName; // 活动名称

        public String activityPayPrice; // 商品 支付价格

    }

    public static class SectionDto {

        public String kingImg; // 图片

        public String kingName; // 名称

    }

    public static class WindowDto {

        /**
         * Primitive longs, so both bounds read as 0 when absent.
         */
        public long showBeginTime; // 展示 开始

        public long showEndTime; // 展示 结束

        public String windowText; // 窗口 文本 str

    }


    // A single object, unlike the other sections, which are lists. Any of them may be null.
    public BannerDto banner; // 首页 广告

    public List<HomeHotDto> hot; // HOT

    // Three sections share HomeGoodsDto, so a change to its fields affects all of them.
    public List<HomeGoodsDto> groupBuyList; // 首页 团购 好货

    public List<HomeGoodsDto> flashSaleList; // 首页 限时 抢购

    public List<HomeGoodsDto> secKillList; // 首页 秒杀 抢购

    public List<SectionDto> king; // 首页 金刚

    public List<WindowDto> window; // 首页 窗口
    
}
