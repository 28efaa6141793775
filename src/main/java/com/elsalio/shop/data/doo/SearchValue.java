/*
 * Search term plus hot flag; one constructor copies both from a home hot entry, mapping int isHot
 * through Values.flag.
 */
package com.elsalio.shop.data.doo;

import com.elsalio.shop.data.dto.HomeDto;
import com.elsalio.shop.util.Values;

@SuppressWarnings("unused")
public class SearchValue {

    public String value;

    public boolean hot;

    public SearchValue() {

    }

    public SearchValue(HomeDto.HomeHotDto dto) {
        this.value = dto.hotName;
        this.hot = Values.flag(dto.isHot);
    }
}
