/*
 * View item exposing only the first spec of a goods detail.
 */
package com.elsalio.shop.data.vo;

import com.elsalio.shop.data.doo.GoodsDetail;
import com.elsalio.shop.data.doo.GoodsSpec;
import com.elsalio.shop.data.doo.Vo;
import com.elsalio.shop.util.Lists;

public class GoodsDetailVo implements Vo {

    public GoodsDetailVo(GoodsDetail detail) {
        // When Lists.ok rejects the spec list, get(0) is skipped and spec stays null, so readers
        // must handle a missing spec.
        if (Lists.ok(detail.specs)) {
            this.spec = detail.specs.get(0);
        }
    }

    public GoodsSpec spec;
}
