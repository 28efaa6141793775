package com.elsalio.shop.util;

/**
 * 字符串与标志位工具
 */
public class Values {

    /**
     * true for null or "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean noEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * "" for null or "", otherwise s itself.
     */
    public static String ifEmpty(String s) {
        return isEmpty(s) ? "" : s;
    }

    /**
     * Only 1 means true.
     */
    public static boolean flag(int value) {
        return value == 1;
    }

    /**
     * true gives 1, false gives 0, as the server stores the flag.
     */
    public static int flag(boolean value) {
        return value ? 1 : 0;
    }
}
