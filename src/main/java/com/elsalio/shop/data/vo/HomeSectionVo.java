/*
 * View item with an image and a name. It is built either directly or from a section DTO, whose
 * kingImg and kingName fill those two fields.
 */
package com.elsalio.shop.data.vo;

import com.elsalio.shop.data.doo.Vo;
import com.elsalio.shop.data.dto.HomeDto;

public class HomeSectionVo implements Vo {

    public String image;
    public String name;

    public HomeSectionVo(String image, String name) {
        this.image = image;
        this.name = name;
    }

    public HomeSectionVo(HomeDto.SectionDto dto) {
        image = dto.kingImg;
        name = dto.kingName;
    }

}
