/*
 * Status page for the Loading library: a centred vertical column of spinner, icon and text, whose
 * visibility and text setStatus picks from a status code. It reads the empty-page data and the
 * retry task from the Loading.Status it was built with. A tap retries only while the last code set
 * was a failed load.
 */
package com.elsalio.shop.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseApp;
import com.elsalio.shop.util.ScreenUtils;
import com.sellarel.fdroid.utils.NetworkUtil;
import com.sellarel.loading.Loading;

/**
 * The page Loading shows while loading, after a failed load (a tap retries) and when there is no
 * data (the icon and text of a StatusData given with withData, if any).
 */
public class StatusView extends LinearLayout implements View.OnClickListener {
    private final Loading.Status mStatus;
    private final ProgressBar mProgress;
    private final ImageView mIcon;
    private final TextView mText;
    /**
     * Last code passed to setStatus; onClick reads it to decide whether a tap retries.
     */
    private int mCode;

    public StatusView(Loading.Status status) {
        super(status.getContext());
        mStatus = status;
        Context context = getContext();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(ContextCompat.getColor(context, R.color.background));
        setOnClickListener(this);
        mProgress = new ProgressBar(context);
        addView(mProgress);
        mIcon = new ImageView(context);
        addView(mIcon);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setPadding(0, ScreenUtils.dp10, 0, 0);
        addView(mText);
    }

    public void setStatus(int code) {
        mCode = code;
        // The spinner shows for loading only; the icon is hidden first and shown again only by the
        // empty case when data exists.
        mProgress.setVisibility(code == Loading.STATUS_LOADING ? VISIBLE : GONE);
        mIcon.setVisibility(GONE);
        switch (code) {
            case Loading.STATUS_LOADING:
                mText.setText("拼命加载中...");
                break;
            case Loading.STATUS_LOAD_FAILED:
                // Connectivity is checked when the failure is shown: connected gives the general
                // error text, otherwise the network-unavailable string; either gets the retry hint
                // on a second line.
                String text = NetworkUtil.isConnectingToInternet(BaseApp.getInstance())
                        ? "抱歉，遇到错误了！" : getContext().getString(R.string.network_unavailable);
                mText.setText(text + "\n点击重试");
                break;
            case Loading.STATUS_EMPTY_DATA:
                // With no StatusData the icon stays hidden and the default no-data text shows.
                StatusData data = mStatus.getData();
                if (data != null) {
                    mIcon.setImageResource(data.iconRes);
                    mIcon.setVisibility(VISIBLE);
                }
                mText.setText(data != null ? data.text : "暂无数据");
                break;
            // Any other code clears the text, and spinner and icon are already hidden, so only the
            // background remains.
            default:
                mText.setText(null);
                break;
        }
    }

    /**
     * Only a failed load reacts: it runs the retry task, showing loading first.
     */
    @Override
    public void onClick(View v) {
        Runnable retry = mStatus.getRetryTask();
        if (mCode == Loading.STATUS_LOAD_FAILED && retry != null) {
            // The loading page goes up before the retry task runs, so it is showing while the
            // retry works.
            mStatus.showLoading();
            retry.run();
        }
    }

    /**
     * Icon and text of the empty page.
     */
    public static class StatusData {
        /**
         * Package-private, read directly by setStatus.
         */
        final int iconRes;
        final String text;

        public StatusData(int iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }
    }
}
