package com.elsalio.shop.data.dto;

import java.util.List;

/**
 * 扫码 记录
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ScanRecordDtoWrapper {

    public List<ScanRecordDto> sweepCodeList; // 扫码 列表

    // Sent separately from the list, so do not assume it equals sweepCodeList.size().
    public int totalCount; // 扫码 数量

}
