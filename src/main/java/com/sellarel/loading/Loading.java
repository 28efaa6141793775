package com.sellarel.loading;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Loading / failed / empty overlay. The app installs the view factory once (initDefault); into()
 * gives a Status that places the factory's view on top of a container's content.
 */
public class Loading {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;

    private static volatile Loading sDefault;
    private final Adapter mAdapter;

    /**
     * Builds the view shown for a status code, reusing convertView where it can.
     */
    public interface Adapter {
        View getView(Status status, View convertView, int code);
    }

    private Loading(Adapter adapter) {
        mAdapter = adapter;
    }

    public static void initDefault(Adapter adapter) {
        sDefault = new Loading(adapter);
    }

    public static Loading getDefault() {
        return sDefault;
    }

    /**
     * The overlay is added to parent as its last child, filling it.
     */
    public Status into(ViewGroup parent) {
        return into(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Status into(ViewGroup parent, ViewGroup.LayoutParams lp) {
        return new Status(mAdapter, parent, lp);
    }

    /**
     * The overlay of one container.
     */
    public static class Status {
        private final Adapter mAdapter;
        private final ViewGroup mParent;
        private final ViewGroup.LayoutParams mLp;
        private View mView;
        private Runnable mRetry;
        private Object mData;

        Status(Adapter adapter, ViewGroup parent, ViewGroup.LayoutParams lp) {
            mAdapter = adapter;
            mParent = parent;
            mLp = lp;
        }

        public Status withRetry(Runnable retry) {
            mRetry = retry;
            return this;
        }

        public Status withData(Object data) {
            mData = data;
            return this;
        }

        public Context getContext() {
            return mParent.getContext();
        }

        /**
         * What the failed view's retry action runs (may be null).
         */
        public Runnable getRetryTask() {
            return mRetry;
        }

        @SuppressWarnings("unchecked")
        public <T> T getData() {
            return (T) mData;
        }

        public void showLoading() {
            show(STATUS_LOADING);
        }

        public void showLoadFailed() {
            show(STATUS_LOAD_FAILED);
        }

        public void showEmpty() {
            show(STATUS_EMPTY_DATA);
        }

        /**
         * Hides the overlay so the content shows.
         */
        public void showLoadSuccess() {
            show(STATUS_LOAD_SUCCESS);
        }

        private void show(int code) {
            if (code == STATUS_LOAD_SUCCESS && mView == null) return;
            View view = mAdapter.getView(this, mView, code);
            if (view != mView) {
                if (mView != null) mParent.removeView(mView);
                mView = view;
                mParent.addView(view, mLp);
            }
            view.setVisibility(code == STATUS_LOAD_SUCCESS ? View.GONE : View.VISIBLE);
        }
    }
}
