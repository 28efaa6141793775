/*
 * Maps a scan record DTO onto display strings: the goods image, name and standard text, plus the
 * scan time formatted for display.
 */
package com.elsalio.shop.data.vo;

import com.elsalio.shop.data.dto.ScanRecordDto;
import com.elsalio.shop.util.DateTimeUtil;

import org.joda.time.DateTime;

public class ScanRecordVo {

    public String id;
    public String image;
    public String name;
    public String info;
    public String time;

    public ScanRecordVo(ScanRecordDto dto) {
        this.id = "";
        image = dto.goodImg;
        name = dto.goodName;
        info = dto.goodStandard;
        // sweepCDate goes through the Joda DateTime constructor and is rendered as year/month/day,
        // four spaces, then 24-hour time with seconds.
        time = DateTimeUtil.string(new DateTime(dto.sweepCDate), "yyyy/MM/dd    HH:mm:ss");
    }

}
