package com.elsalio.shop.data.doo;

import java.util.Objects;

/**
 * 筛选品牌
 */
public class FilterBrand implements Vo {

    public String name;

    public FilterBrand(String name) {
        this.name = name;
    }

    /**
     * The name itself; the selected filter is joined into the search text as it is.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Equal by name, so a selection still matches the new objects of a rebuilt list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterBrand)) return false;
        return Objects.equals(name, ((FilterBrand) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
