/*
 * Pull-to-refresh and load-more layout that installs a text header and footer when attached, if
 * the layout gave none of its own. Both share the Hint base, one centred grey TextView, and change
 * its text as SmartRefreshLayout reports state changes. The footer keeps a no-more-data flag:
 * while it is set, its text stays at the no-more-data message. finishRefreshOrLoading ends a
 * running refresh and any loading.
 */
package com.elsalio.shop.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elsalio.shop.util.ScreenUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 下拉刷新/上拉加载, with a text header and footer unless the layout gives its own.
 */
public class Refresh extends SmartRefreshLayout {

    public Refresh(Context context) {
        super(context);
    }

    public Refresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ends whichever indicator runs. Safe when none does. finishRefresh clears the no-more-data
     * flag at once, so a setNoMoreData(true) made after this call for the same page stays. A
     * refresh still opening (autoRefresh) is left to run, since its onRefresh has yet to load.
     */
    public void finishRefreshOrLoading() {
        // Only an active Refreshing state is ended, so a refresh still opening runs on to its
        // onRefresh; finishLoadMore is called in every case.
        if (getState() == RefreshState.Refreshing) finishRefresh();
        finishLoadMore();
    }

    @Override
    protected void onAttachedToWindow() {
        // These fields stay null when the layout supplied no header or footer of its own; the
        // defaults are set before calling super, so they are in place when the parent's attach
        // runs.
        if (mRefreshHeader == null) setRefreshHeader(new Header(getContext()));
        if (mRefreshFooter == null) setRefreshFooter(new Footer(getContext()));
        super.onAttachedToWindow();
    }

    /**
     * Shared base of header and footer: a SimpleComponent holding one full-width text whose 15dp
     * top and bottom padding gives the component its height.
     */
    private static class Hint extends SimpleComponent {
        final TextView mText;

        Hint(Context context) {
            // Null attributes and style 0, because these components are only ever built in code.
            super(context, null, 0);
            mText = new TextView(context);
            mText.setTextColor(Color.GRAY);
            mText.setGravity(Gravity.CENTER);
            mText.setPadding(0, ScreenUtils.dp15, 0, ScreenUtils.dp15);
            addView(mText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    private static class Header extends Hint implements RefreshHeader {
        Header(Context context) {
            super(context);
            mText.setText("下拉刷新");
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // Any other state, such as the end of a refresh, leaves the text as it was.
            if (newState == RefreshState.PullDownToRefresh) mText.setText("下拉刷新");
            else if (newState == RefreshState.ReleaseToRefresh) mText.setText("释放立即刷新");
            else if (newState == RefreshState.Refreshing) mText.setText("正在刷新...");
        }
    }

    private static class Footer extends Hint implements RefreshFooter {
        /**
         * Set only through setNoMoreData; while true, onStateChanged returns at once, so pull and
         * loading texts cannot replace the no-more-data text.
         */
        private boolean mNoMoreData;

        Footer(Context context) {
            super(context);
            mText.setText("上拉加载更多");
        }

        @Override
        public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            if (mNoMoreData) return;
            if (newState == RefreshState.PullUpToLoad) mText.setText("上拉加载更多");
            else if (newState == RefreshState.ReleaseToLoad) mText.setText("释放立即加载");
            else if (newState == RefreshState.Loading) mText.setText("正在加载...");
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            mNoMoreData = noMoreData;
            mText.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
            // Returning true reports to the layout that the footer has handled the no-more-data
            // change.
            return true;
        }
    }
}
