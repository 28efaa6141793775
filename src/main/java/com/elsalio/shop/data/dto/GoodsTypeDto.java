package com.elsalio.shop.data.dto;

/**
 * 商品 种类 数据
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class GoodsTypeDto {

    /**
     * 对应关系
     *
     * 手机、配件、平板
     * categoryId
     *
     * iphone
     * phone
     *
     * ipad
     * pad
     */

    public Integer type; // 1 手机 对应 phone ， 2 平板 对应 pad , 3 配件 goodtype

    // The support fields are plain strings whose meaning depends on type, per the mapping above.
    public String supportType; // 支持 类型

    public String supportBrand; // 支持 品牌

    public String supportStandard; // 支持 规格

    public String value; // 显示

}
