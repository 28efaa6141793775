/*
 * GoodsCard view item for group buying, adding a countdown time and an int progress value.
 */
package com.elsalio.shop.data.vo;

import com.elsalio.shop.data.doo.GoodsCard;
import com.elsalio.shop.data.doo.Vo;

import org.joda.time.DateTime;

public class HomeGroupBuyingVo extends GoodsCard implements Vo {

    public DateTime countdown;
    public int progress;
}
