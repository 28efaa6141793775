package com.elsalio.shop.data.doo;

import com.elsalio.shop.data.dto.GoodsTypeDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 商城筛选
 */
public class MallFilter {
    /** 品牌 */
    public Map<String, GoodsTypeDto> brandMaps = new HashMap<>();
    /** 分类 */
    public Map<String, GoodsTypeDto> typeMaps = new HashMap<>();
    /** 规格 */
    public Map<String, GoodsTypeDto> specMaps = new HashMap<>();
}
