/*
 * Marks a GoodsCard as a home page view item without adding fields.
 */
package com.elsalio.shop.data.vo;

import com.elsalio.shop.data.doo.GoodsCard;
import com.elsalio.shop.data.doo.Vo;

public class HomeGoodsVo extends GoodsCard implements Vo {
}
