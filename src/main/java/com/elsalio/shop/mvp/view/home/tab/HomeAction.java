package com.elsalio.shop.mvp.view.home.tab;

/**
 * Package: com.elsalio.shop.mvp.view.home.tab
 * FileName: HomeAction
 */
public interface HomeAction {
    /**
     * Called by rows given this fragment, to open the search screen.
     */
    void onSearch();
}
