package com.elsalio.shop.mvp.view.mall;

import com.elsalio.shop.data.doo.FilterBrand;
import com.elsalio.shop.data.doo.FilterSpec;
import com.elsalio.shop.data.doo.FilterType;

/**
 * Callbacks through which a filter reports the type, brand or spec the user picked.
 */
public interface MallAction {

    void onSelectType(FilterType type);
    void onSelectBrand(FilterBrand brand);
    void onSelectSpec(FilterSpec spec);

}
