/*
 * Banner holding a ViewPager whose pages come from an IBannerView; setBannerViewImpl builds a new
 * adapter each time, with one default page while the source has no items. Auto scroll is a
 * Runnable that reposts itself on this view every 3 seconds and advances one page, wrapping after
 * the last. Page selections reach the source only while it has real items.
 */
package com.sellarel.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager of images fed by an IBannerView; auto scroll moves on every few seconds and wraps round.
 */
public class BannerView extends FrameLayout {
    private static final long INTERVAL = 3000;
    private final ViewPager mPager;
    private IBannerView mImpl;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            int count = mImpl == null ? 0 : mImpl.getCount();
            // With 3 pages at page 2, (2 + 1) % 3 gives 0, back to the first. With 0 or 1 page
            // nothing moves, but the task still reposts, so scrolling resumes once more pages
            // exist.
            if (count > 1) mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count);
            postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The default page's selection is not forwarded, since the source then has no item
                // at that position.
                if (mImpl != null && mImpl.getCount() > 0) mImpl.onPageSelected(position);
            }
        });
    }

    /**
     * (Re)reads the pages from impl.
     */
    public void setBannerViewImpl(IBannerView impl) {
        stopAutoScroll();
        mImpl = impl;
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // At least 1, so the default page can show while the source is empty.
                return Math.max(impl.getCount(), 1);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view;
                if (impl.getCount() == 0) view = impl.getDefaultView(container.getContext());
                else {
                    view = impl.getItemView(container.getContext());
                    // A new view is created and bound for each page instantiated; destroyItem
                    // removes it again, so views are not reused.
                    impl.onBindView(view, position);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        if (impl.isDefaultAutoScroll()) startAutoScroll();
    }

    public void startAutoScroll() {
        // Removing first keeps only one pending tick however often scrolling is started.
        removeCallbacks(mNext);
        postDelayed(mNext, INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(mNext);
    }
}
