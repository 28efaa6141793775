package com.elsalio.shop.data.doo;

import android.os.Parcel;
import android.os.Parcelable;

import com.elsalio.shop.data.dto.AddressDto;
import com.elsalio.shop.util.Values;

/**
 * 收货地址
 */
public class Address implements Parcelable {

    public String id;
    public String name;
    public String phone;
    public String provence;
    public String city;
    public String area;
    /** 详细地址 */
    public String address;
    /** 是否是默认 */
    public boolean isDefault;

    public Address() {

    }

    /**
     * dto must not be null. Only isDefault 1 makes the default address; null counts as 0.
     */
    public Address(AddressDto dto) {
        id = dto.id;
        name = dto.name;
        phone = dto.phone;
        provence = dto.provinceName;
        city = dto.cityName;
        area = dto.areaName;
        address = dto.detailAddress;
        isDefault = dto.isDefault != null && Values.flag(dto.isDefault);
    }

    /**
     * The full address in one line: province, city, area, then the detail. Null parts are skipped.
     */
    public String getAddress() {
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{provence, city, area, address}) {
            if (part != null) builder.append(part);
        }
        return builder.toString();
    }

    // ---------- implement Parcelable ----------
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.provence);
        dest.writeString(this.city);
        dest.writeString(this.area);
        dest.writeString(this.address);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
    }

    protected Address(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.provence = in.readString();
        this.city = in.readString();
        this.area = in.readString();
        this.address = in.readString();
        this.isDefault = in.readByte() != 0;
    }
    // ---------- end implement Parcelable ----------
}
