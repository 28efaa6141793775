package com.elsalio.shop.data.doo;

import java.util.Objects;

/**
 * 筛选规格
 */
public class FilterSpec implements Vo {

    public String name;

    public FilterSpec(String name) {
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
        if (!(o instanceof FilterSpec)) return false;
        return Objects.equals(name, ((FilterSpec) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
