/*
 * Converts hot-search DTOs into SearchValue entries, one per DTO, keeping their order.
 */
package com.elsalio.shop.data.vo;

import com.elsalio.shop.data.doo.SearchValue;
import com.elsalio.shop.data.doo.Vo;
import com.elsalio.shop.data.dto.HomeDto;

import java.util.ArrayList;
import java.util.List;

public class HomeHotSearchVo implements Vo {

    public List<SearchValue> list;

    public HomeHotSearchVo(List<HomeDto.HomeHotDto> dtos) {
        // A null dtos list throws here. The result is presized to the DTO count.
        this.list = new ArrayList<>(dtos.size());
        for (HomeDto.HomeHotDto dto : dtos) {
            list.add(new SearchValue(dto));
        }
    }

}
