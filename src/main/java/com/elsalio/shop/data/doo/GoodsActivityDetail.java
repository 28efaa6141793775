package com.elsalio.shop.data.doo;

import org.joda.time.DateTime;

/**
 * 活动商品详情
 */
public class GoodsActivityDetail extends GoodsDetail implements Vo {
    /** 原价 */
    public String originPrice;
    /** 开始时间 */
    public DateTime beginTime;
    /** 结束时间 */
    public DateTime finishTime;
}
