/*
 * Plain address record; isDefault is an Integer, so it can be null as well as a flag value.
 */
package com.elsalio.shop.data.dto;

/**
 * 地址
 */
public class AddressDto {

    public String areaName; // 地址
    public String cityName;
    public String provinceName;

    public String detailAddress; // 详细
    public String id;

    public Integer isDefault; // 是否是默认

    public String name; // 用户名

    public String phone; // 电话

}
