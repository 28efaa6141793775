package com.elsalio.shop.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.elsalio.shop.util.TimeUtil;

/**
 * 倒计时: shows the hours, minutes and seconds left until an end time, once a second. The
 * listener gets the whole time left in seconds, days included.
 */
public class CountdownView extends AppCompatTextView {
    private long mFinishTime;
    private UpdateListener mListener;
    private final Runnable mTick = this::tick;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts counting towards finishTime (epoch millis), replacing any countdown already running.
     */
    public void setCountdown(long finishTime, UpdateListener listener) {
        cancel();
        mFinishTime = finishTime;
        mListener = listener;
        tick();
    }

    public void cancel() {
        removeCallbacks(mTick);
    }

    private void tick() {
        int time = (int) Math.max(0, (mFinishTime - System.currentTimeMillis() + 999) / 1000);
        setText(TimeUtil.hms(time % (3600 * 24)));
        if (mListener != null) mListener.onCountdownUpdate(time);
        // At 0 the count has ended and stops.
        if (time > 0) postDelayed(mTick, 1000);
    }

    public interface UpdateListener {
        void onCountdownUpdate(int time);
    }
}
