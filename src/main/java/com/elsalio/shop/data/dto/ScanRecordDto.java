package com.elsalio.shop.data.dto;

/**
 * 扫码 记录
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ScanRecordDto {

    // Scan time as a primitive long. It reads as 0 when absent.
    public long sweepCDate; // 扫码 时间

    public String goodImg; // 商品图片

    public String goodName; // 商品名称

    public String goodStandard; // 商品规格

}
