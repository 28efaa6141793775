/*
 * Supplies the loading-status view, reusing convertView when it is already a StatusView.
 */
package com.elsalio.shop.data.adapter;

import android.view.View;

import com.sellarel.loading.Loading;
import com.elsalio.shop.widget.StatusView;

/**
 * Description: Loading动画配置
 */
public class GloadingAdapter implements Loading.Adapter {

    @Override
    public View getView(Loading.Status status, View convertView, int code) {
        // status is used only when building a new view; every call applies code through setStatus.
        StatusView v = null;
        if (convertView instanceof StatusView)
            v = (StatusView) convertView;
        if (v == null)
            v = new StatusView(status);
        v.setStatus(code);
        return v;
    }

}
