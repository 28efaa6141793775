/*
 * Switches a placeholder TextView, an optional container and a list view between normal, loading,
 * fail and success states. The first three show the text and hide the list, and success does the
 * reverse. DataNotifyHelper calls showNormal for an empty first page and showSuccess once data
 * arrives.
 */
package com.elsalio.shop.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarel.fdroid.utils.NetworkUtil;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseApp;

/**
 * 对TextView进行加载工具类
 */
public class LoadingHelper {
    private ViewGroup mContainer;
    private TextView mTextView;
    private ViewGroup mListView;
    private String mNormalText;

    public LoadingHelper(TextView textView, ViewGroup listView) {
        mTextView = textView;
        mListView = listView;
        // The TextView's text at construction is kept so showNormal can restore it after loading
        // or fail text has replaced it.
        mNormalText = mTextView.getText().toString();
    }

    public LoadingHelper(ViewGroup container, TextView textView, ViewGroup listView) {
        mContainer = container;
        mTextView = textView;
        mListView = listView;
        mNormalText = mTextView.getText().toString();
    }

    public void showNormal() {
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
        mTextView.setText(mNormalText);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setOnClickListener(null);
        mListView.setVisibility(View.GONE);
    }

    public void showLoading() {
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
        mTextView.setText("拼命加载中...");
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setOnClickListener(null);
        mListView.setVisibility(View.GONE);
    }

    public void showFail(Runnable listener) {
        showFail(null, listener);
    }

    public void showFail(String text, Runnable listener) {
        // A null text is chosen by connectivity: the network-unavailable string when offline,
        // otherwise a generic error message.
        if (text == null) {
            if (!NetworkUtil.isConnectingToInternet(BaseApp.getInstance())) {
                text = BaseApp.getInstance().getString(R.string.network_unavailable);
            } else {
                text = "抱歉，遇到错误了！";
            }
        }
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
        mTextView.setText(text);
        mTextView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        // Tapping the text runs the listener, for example to retry the load; showNormal,
        // showLoading and showSuccess set the click listener back to null.
        if (listener != null) {
            mTextView.setOnClickListener(v -> listener.run());
        }
    }

    public void showSuccess() {
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
        mTextView.setText(null);
        mTextView.setVisibility(View.GONE);
        mTextView.setOnClickListener(null);
        mListView.setVisibility(View.VISIBLE);
    }
}
