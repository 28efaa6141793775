/*
 * View item holding the image URLs of a goods banner, with the list reference stored as given.
 */
package com.elsalio.shop.data.vo;

import com.elsalio.shop.data.doo.Vo;

import java.util.List;

public class GoodsBannerVo implements Vo {

    public GoodsBannerVo(List<String> urls) {
        this.urls = urls;
    }

    public List<String> urls;
}
