package com.elsalio.shop.util;

import java.util.Locale;

public class PriceUtil {
    //保留2位小数，去掉“.00”
    public static String string(double price) {
        // Example: 12 gives "12" and 12.5 stays "12.50".
        String priceStr = String.format(Locale.CHINA, "%.2f", price);
        priceStr = priceStr.replace(".00", "");
        return priceStr;
    }
}
