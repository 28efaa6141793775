/*
 * Callback contract through which a cart row reports a quantity edit or a change in its selection.
 */
package com.elsalio.shop.mvp.view.home.tab;

import com.elsalio.shop.data.doo.GoodsCart;

/**
 * Package: com.elsalio.shop.mvp.view.home.tab
 * FileName: CartAction
 */
public interface CartAction {
    void onCountChange(GoodsCart cart, int count);

    void onSelectChange();
}
