/*
 * Heading view item holding a title, a subtitle and resId, all set once by the constructor.
 */
package com.elsalio.shop.data.vo;

import com.elsalio.shop.data.doo.Vo;

public class HomeTitleVo implements Vo {

    public int resId;
    public String title;
    public String subtitle;

    public HomeTitleVo(String title, String subtitle, int resId) {
        this.resId = resId;
        this.title = title;
        this.subtitle = subtitle;
    }
}
