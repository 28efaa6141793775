/*
 * View item for one goods image. create wraps a single URL in a one-element ArrayList that callers
 * may extend.
 */
package com.elsalio.shop.data.vo;

import com.elsalio.shop.data.doo.Vo;

import java.util.ArrayList;
import java.util.List;

public class GoodsImageVo implements Vo {

    public GoodsImageVo(String url) {
        this.url = url;
    }

    public static List<GoodsImageVo> create(String url) {
        ArrayList<GoodsImageVo> ret = new ArrayList<>();
        ret.add(new GoodsImageVo(url));
        return ret;
    }

    public String url;
}
