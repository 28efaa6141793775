/*
 * Formats a count of seconds as zero-padded hours:minutes:seconds, or as days followed by hours,
 * minutes and seconds.
 */
package com.elsalio.shop.util;

public class TimeUtil {
    /**
     * 将秒转化为时分秒
     */
    public static String hms(int time) {
        // 3725 seconds gives hh 1, mm 2, ss 5 and the text "01:02:05"; hours of 100 or more simply
        // get more digits.
        long hh = time / 3600;
        time = time % 3600;
        long mm = time / 60;
        time = time % 60;
        long ss = time % 60;
        String str = "";
        if (hh < 10) {
            str += "0";
        }
        str += hh + ":";
        if (mm < 10) {
            str += "0";
        }
        str += mm + ":";
        if (ss < 10) {
            str += "0";
        }
        str += ss;
        return str;
    }

    /**
     * 将秒转化为天时分秒
     *
     * @param split 分割符
     */
    public static String dhms(int time, String split) {
        return dhms(time, split, false);
    }

    public static String dhms(int time, boolean show00) {
        return dhms(time, ":", show00);
    }

    public static String dhms(int time) {
        return dhms(time, ":", false);
    }

    /**
     * 将秒转化为天时分秒
     */
    public static String dhms(int time, String split, boolean show00) {
        String str = "";
        long dd = time / (3600 * 24);
        time = time % (3600 * 24);
        long hh = time / 3600;
        time = time % 3600;
        long mm = time / 60;
        time = time % 60;
        long ss = time % 60;
        //天
        str += dd + split;
        //时
        if (show00 && hh < 10) {
            str += "0";
        }
        // split follows only the day part, which is never padded; hours and minutes always end
        // with ":". 90061 seconds gives "1:1:1:1", or "1:01:01:01" with show00.
        str += hh + ":";
        //分
        if (show00 && mm < 10) {
            str += "0";
        }
        str += mm + ":";
        //秒
        if (show00 && ss < 10) {
            str += "0";
        }
        str += ss;
        return str;
    }
}
