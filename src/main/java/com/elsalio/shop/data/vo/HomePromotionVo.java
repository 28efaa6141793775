/*
 * View item grouping a promotion countdown with its list of home goods items.
 */
package com.elsalio.shop.data.vo;

import com.elsalio.shop.data.doo.Vo;

import java.util.List;

import org.joda.time.DateTime;

public class HomePromotionVo implements Vo {

    public DateTime countdown;
    public List<HomeGoodsVo> list;

}
