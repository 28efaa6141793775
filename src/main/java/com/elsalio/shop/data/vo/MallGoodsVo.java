/*
 * GoodsDetail used as a view item, adding an int index field.
 */
package com.elsalio.shop.data.vo;

import com.elsalio.shop.data.doo.GoodsDetail;
import com.elsalio.shop.data.doo.Vo;

public class MallGoodsVo extends GoodsDetail implements Vo {

    public int index;
}
