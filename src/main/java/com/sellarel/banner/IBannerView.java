package com.sellarel.banner;

import android.content.Context;
import android.view.View;

/**
 * Supplies a BannerView with its pages.
 */
public interface IBannerView {
    /**
     * The single page shown while getCount() is 0.
     */
    View getDefaultView(Context context);

    int getCount();

    View getItemView(Context context);

    void onBindView(View view, int position);

    /**
     * Whether the banner starts scrolling by itself when the pages are set.
     */
    boolean isDefaultAutoScroll();

    void onPageSelected(int position);
}
