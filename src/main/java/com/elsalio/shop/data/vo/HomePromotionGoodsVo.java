/*
 * GoodsCard view item carrying a position index and a finish time stored as a long.
 */
package com.elsalio.shop.data.vo;

import com.elsalio.shop.data.doo.GoodsCard;
import com.elsalio.shop.data.doo.Vo;

public class HomePromotionGoodsVo extends GoodsCard implements Vo {

    public int index;
    public long finishTime;
}
