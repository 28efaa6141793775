/*
 * Carries the login reply (user id, token and chat signature) and is Parcelable so it can be
 * passed in Intents or Bundles.
 */
package com.elsalio.shop.data.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录结果
 */
@SuppressWarnings("unused")
public class LoginDto implements Parcelable {

    public String id;

    public String token;

    public String userSig;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order id, token, userSig; the Parcel constructor must read
        // them back in that same order or values land in the wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.token);
        dest.writeString(this.userSig);
    }

    public LoginDto() {

    }

    protected LoginDto(Parcel in) {
        this.id = in.readString();
        this.token = in.readString();
        this.userSig = in.readString();
    }

    public static final Parcelable.Creator<LoginDto> CREATOR = new Parcelable.Creator<LoginDto>() {
        @Override
        public LoginDto createFromParcel(Parcel source) {
            return new LoginDto(source);
        }

        @Override
        public LoginDto[] newArray(int size) {
            return new LoginDto[size];
        }
    };

}
