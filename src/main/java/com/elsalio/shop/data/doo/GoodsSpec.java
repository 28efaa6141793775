/*
 * Describes one spec option of a product. Two options count as the same when their ids match.
 */
package com.elsalio.shop.data.doo;

/**
 * 商品规格/标签
 */
public class GoodsSpec implements Vo{
    public String id;
    public String name;
    /**价格*/
    public String price;
    public String secondPrice;
    /**库存*/
    public Integer count;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GoodsSpec)) return false;
        GoodsSpec spec = (GoodsSpec) o;
        // Price and stock are ignored, so a set holds one entry per id.
        return id.equals(spec.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
