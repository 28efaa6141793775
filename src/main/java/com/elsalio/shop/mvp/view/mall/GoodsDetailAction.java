package com.elsalio.shop.mvp.view.mall;

import com.elsalio.shop.data.doo.GoodsDetail;
import com.elsalio.shop.data.doo.GoodsSpec;

/**
 * Contract between the goods detail host and its spec dialog. The dialog reads the loaded detail
 * and the current choice through it, then reports the confirmed spec, count and action type
 * through confirmSpec.
 */
public interface GoodsDetailAction {

    /**
     * 获取商品详情
     */
    GoodsDetail getGoodsDetail();

    /**
     * 获取选择的商品规格
     */
    GoodsSpec getSelectSpec();

    /**
     * 获取已选择的数量
     */
    Integer getSelectCount();


    /**
     * 打开选择弹窗
     */
    void openDialog();

    /************************ 弹窗回调 ************************/

    void confirmSpec(int type, GoodsSpec goodsSpec, int count);
}
