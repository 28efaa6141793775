/*
 * Builds the home banner item from a banner DTO and window DTOs. The banner's comma-separated
 * image string becomes a list, and each window's text becomes one notice, in order.
 */
package com.elsalio.shop.data.vo;

import com.elsalio.shop.data.doo.Vo;
import com.elsalio.shop.data.dto.HomeDto;
import com.elsalio.shop.util.Lists;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerVo implements Vo {

    public List<String> mImages;
    public List<String> notices;

    public HomeBannerVo(HomeDto.BannerDto banner, List<HomeDto.WindowDto> windows) {
        this.mImages = Lists.stringSplit(banner.bannerImg, ",");
        // With null windows, notices stays null rather than empty. A null windowText is still
        // added as an entry.
        if (null != windows) {
            this.notices = new ArrayList<>(windows.size());
            for (HomeDto.WindowDto dto : windows) {
                this.notices.add(dto.windowText);
            }
        }
    }

}
