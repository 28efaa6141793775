/*
 * Carries a product's summary strings and can be passed through a Parcel. writeToParcel and the
 * Parcel constructor handle the six fields in the same order, and that order must stay matched or
 * values land in the wrong fields.
 */
package com.elsalio.shop.data.doo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品信息卡片
 */
public class GoodsCard implements Parcelable {
    public String id;
    public String image;
    /** 商品名称 */
    public String name;
    /** 详情、描述 */
    public String desc;
    /** 现价 */
    public String price;
    /** 原价 */
    public String originPrice;

    // ---------- implement Parcelable ----------
    public static final Creator<GoodsCard> CREATOR = new Creator<GoodsCard>() {
        @Override
        public GoodsCard createFromParcel(Parcel in) {
            return new GoodsCard(in);
        }

        @Override
        public GoodsCard[] newArray(int size) {
            return new GoodsCard[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero signals that no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.image);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.price);
        dest.writeString(this.originPrice);
    }

    public GoodsCard() {
    }

    /**
     * Protected so that subclasses can read these six strings first with super(in) before their
     * own fields.
     */
    protected GoodsCard(Parcel in) {
        this.id = in.readString();
        this.image = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.price = in.readString();
        this.originPrice = in.readString();
    }

    // ---------- end implement Parcelable ----------
}
