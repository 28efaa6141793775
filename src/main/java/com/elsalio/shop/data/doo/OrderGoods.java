/*
 * One line item of an order detail. It is built from OrderDetailDto.Goods, compared by id, and
 * passed through a Parcel after its GoodsCard parent. The id, image, name and price declared here
 * are separate fields from GoodsCard's fields of the same names. The constructor fills only these,
 * and the Parcel carries both sets, parent first.
 */
package com.elsalio.shop.data.doo;

import android.os.Parcel;
import android.os.Parcelable;

import com.elsalio.shop.util.PriceUtil;

/**
 * 订单中商品信息
 */
public class OrderGoods extends GoodsCard implements Vo {
    public String id;

    public String image;
    public String name;
    /** 商品信息 */
    public String info;

    /** 商品价格 */
    public String price;

    /** 购买数量 */
    public Integer count;
    /** 购买物品总计 */
    public String totalPrice;

    /**
     * The implicit GoodsCard constructor runs first, so the parent's fields stay null.
     */
    public OrderGoods(OrderDetailDto.Goods goods) {
        id = goods.goodId;
        image = goods.goodImg;
        name = goods.goodName;
        // The goods type string is shown as the item's info.
        info = goods.goodType;

        // Both prices are formatted by PriceUtil.
        price = PriceUtil.string(goods.goodPrice);
        count = goods.goodCount;

        totalPrice = PriceUtil.string(goods.goodTotalPrice);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OrderGoods)) return false;
        OrderGoods orderGoods = (OrderGoods) o;
        // Only ids are compared, so two rows of the same product with different counts are equal.
        return id.equals(orderGoods.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    // ---------- implement Parcelable ----------
    public static final Creator<OrderGoods> CREATOR = new Creator<OrderGoods>() {
        @Override
        public OrderGoods createFromParcel(Parcel in) {
            return new OrderGoods(in);
        }

        @Override
        public OrderGoods[] newArray(int size) {
            return new OrderGoods[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's six strings go first, and the Parcel constructor reads them back with
        // super(in) in that same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeString(this.image);
        dest.writeString(this.name);
        dest.writeString(this.info);
        dest.writeString(this.price);
        // writeValue lets a null count survive the round trip.
        dest.writeValue(this.count);
        dest.writeString(this.totalPrice);
    }

    protected OrderGoods(Parcel in) {
        // Must come first to consume the parent's fields before this class's own fields are read.
        super(in);
        this.id = in.readString();
        this.image = in.readString();
        this.name = in.readString();
        this.info = in.readString();
        this.price = in.readString();
        this.count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.totalPrice = in.readString();
    }

    // ---------- end implement Parcelable ----------
}
