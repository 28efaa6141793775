package com.elsalio.shop.data.vo;

import com.elsalio.shop.data.doo.Vo;

public class HomeTitleVo implements Vo {

    public int resId;
    public String title;
    public String subtitle;

    /**
     * Argument order differs from field order: title, subtitle, then resId.
     */
    public HomeTitleVo(String t, String st, int resId) {
        this.resId = resId;
        title = t;
        subtitle = st;
    }
}
