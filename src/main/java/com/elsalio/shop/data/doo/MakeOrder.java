/*
 * Builds the order request body, either for one product with a chosen spec and count or for every
 * selected cart entry. All ids are parsed from strings into ints.
 */
package com.elsalio.shop.data.doo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 下单信息
 */
public class MakeOrder {
    /**
     * Parsed when the object is built; Integer.valueOf throws NumberFormatException if the current
     * uid is not a decimal integer.
     */
    public Integer userId = Integer.valueOf(Master.uid());
    public List<Goods> goodList = new ArrayList<>();

    public MakeOrder(GoodsDetail detail, GoodsSpec spec, int count) {
        Goods goods = new Goods();
        goods.goodId = Integer.valueOf(detail.id);
        goods.activityId = Integer.valueOf(detail.activityId);
        goods.goodStandardId = Integer.valueOf(spec.id);
        goods.goodCount = count;
        // The activity flag is derived here: an activity id of "0" parses to 0 and gives "2",
        // while 15 gives "1".
        goods.isActivity = goods.activityId != 0 ? "1" : "2";
        goodList.add(goods);
    }

    public MakeOrder(Set<GoodsCart> selects) {
        for (GoodsCart select : selects) {
            Goods goods = new Goods();
            goods.goodId = Integer.valueOf(select.goodsId);
            goods.activityId = Integer.valueOf(select.activityId);
            goods.goodStandardId = Integer.valueOf(select.specId);
            goods.goodCount = select.count;
            // For cart entries the flag is copied as received instead of being derived from
            // activityId.
            goods.isActivity = select.isActivity;
            goodList.add(goods);
        }
    }

    /**
     * The fields are primitive ints, so unset values are 0 rather than null.
     */
    public static class Goods {
        /** 商品id */
        public int goodId;
        /** 活动编号 */
        public int activityId;
        /** 商品规格id */
        public int goodStandardId;
        /** 购买数量 */
        public int goodCount;
        /** 是否是活动商品。1-活动商品;2-普通商品. */
        public String isActivity;
    }
}
