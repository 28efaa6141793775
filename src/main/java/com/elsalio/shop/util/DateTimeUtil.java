/*
 * Parses and formats Joda-Time DateTime values, using the pattern yyyy-MM-dd HH:mm:ss by default,
 * and maps weekdays to short Chinese names. The formatting overloads all funnel down to one method
 * that uses Locale.CHINA, and the parser shares one lazily built formatter.
 */
package com.elsalio.shop.util;

import android.content.Context;

import java.util.Date;
import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeUtil {
    private static DateTimeFormatter sDateTimeFormatter;

    public static void init(Context context) {
        //初始化JodaTime
        JodaTimeAndroid.init(context);
    }

    public static String getWeek(DateTime time) {
        String week = "";
        // Joda numbers the days Monday 1 to Sunday 7, and each one maps to its short Chinese name.
        switch (time.getDayOfWeek()) {
            case DateTimeConstants.MONDAY: // 星期一
                week = "周一";
                break;
            case DateTimeConstants.TUESDAY: // 星期二
                week = "周二";
                break;
            case DateTimeConstants.WEDNESDAY: // 星期三
                week = "周三";
                break;
            case DateTimeConstants.THURSDAY: // 星期四
                week = "周四";
                break;
            case DateTimeConstants.FRIDAY: // 星期五
                week = "周五";
                break;
            case DateTimeConstants.SATURDAY: // 星期六
                week = "周六";
                break;
            case DateTimeConstants.SUNDAY: // 星期日
                week = "周日";
                break;
            default:
                week = "未知";
        }
        return week;
    }

    public static DateTime parse(String dateTime) {
        // The formatter is built on first use and then reused; input that does not match the
        // pattern makes Joda throw IllegalArgumentException.
        if (sDateTimeFormatter == null) {
            sDateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        }
        return DateTime.parse(dateTime, sDateTimeFormatter);
    }

    //当前时间
    public static String string() {
        return string(new Date());
    }

    //format:yyyy-MM-dd HH:mm:ss
    public static String string(Date date) {
        return string(new DateTime(date));
    }

    //format:yyyy-MM-dd HH:mm:ss
    public static String string(DateTime dateTime) {
        return string(dateTime, "yyyy-MM-dd HH:mm:ss");
    }

    public static String string(DateTime dateTime, String format) {
        // Locale.CHINA fixes locale-dependent text, such as month or day names, in the pattern.
        return dateTime.toString(format, Locale.CHINA);
    }
}
