/*
 * Presenter base bound to BaseView, adding a no-network reaction and an init hook that subclasses
 * can override.
 */
package com.elsalio.shop.base;

import androidx.annotation.Nullable;

import com.sellarel.fdroid.mvp.FDPresenter;
import com.elsalio.shop.util.NetworkError;

/**
 * Description: 基类Presenter
 */
public class BasePresenter<V extends BaseView> extends FDPresenter<V> implements FDPresenter.OnWithoutNetwork {

    @Override
    public void withoutNetwork(Object params) {
        // params is ignored; only the current activity is passed to NetworkError.show.
        NetworkError.show(getActivity());
    }

    @Nullable
    @Override
    protected Object onInit(boolean onCreate) throws Exception {
        // Runs before super.onInit, whose result is returned unchanged.
        init();
        return super.onInit(onCreate);
    }

    public void init() {

    }
}
