/*
 * Holds one name string for a product's service description, set at construction.
 */
package com.elsalio.shop.data.doo;

/**
 * 商品服务说明
 */

public class GoodsSpecDetail implements Vo {

    public String name;

    public GoodsSpecDetail(String name) {
        this.name = name;
    }
}
