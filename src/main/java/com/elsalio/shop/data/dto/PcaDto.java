/*
 * Region tree: country is a list whose entries each wrap a single Province, which lists its
 * cities, each listing its areas.
 */
package com.elsalio.shop.data.dto;

import java.util.List;

/**
 * 省市 数据
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class PcaDto {

    public static class Area {

        public String areaCode;

        public String areaName;

        public String areaType;

    }

    public static class City {

        public String cityCode;

        public String cityName;

        public String cityType;

        public List<Area> areas;

    }

    public static class Province {

        public String provinceCode;

        public String provinceName;

        public String provinceType;

        public List<City> cities;

    }

    // Holds a single province, not a list, so each list entry is one province.
    public static class Country {

        public Province province;

    }


    public List<Country> country;

}
