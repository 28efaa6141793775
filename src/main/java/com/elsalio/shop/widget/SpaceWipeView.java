package com.elsalio.shop.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A panel that wipes down over a dimmed space and back up. The panel is the first child of the
 * layout, or a RecyclerView when the layout gives none. Tapping the dimmed space hides it.
 */
public class SpaceWipeView extends FrameLayout implements View.OnClickListener {
    private static final long DURATION = 250;

    private final ColorDrawable mDim = new ColorDrawable(0x80000000);
    private View mSpaceView;
    private OnStateChangeListener mListener;
    private boolean mShowing;
    /** 0 hidden, 1 shown. */
    private float mFraction;
    private ValueAnimator mAnimator;
    private Runnable mAfterHidden;

    public SpaceWipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDim.setAlpha(0);
        setBackground(mDim);
        setVisibility(GONE);
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mSpaceView = getChildAt(0);
        } else {
            mSpaceView = new RecyclerView(getContext());
            mSpaceView.setBackgroundColor(Color.WHITE);
            addView(mSpaceView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    public void setStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    public View getSpaceView() {
        return mSpaceView;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        if (mShowing) return;
        mShowing = true;
        // Above anything added to the parent later, such as the Loading overlay.
        bringToFront();
        setVisibility(VISIBLE);
        animateTo(1);
        if (mListener != null) mListener.onStateChange(true);
    }

    public void hide() {
        hide(null);
    }

    /**
     * afterHidden runs once the panel has finished hiding, or at once when it is not showing.
     */
    public void hide(Runnable afterHidden) {
        if (!mShowing) {
            if (afterHidden != null) afterHidden.run();
            return;
        }
        mShowing = false;
        mAfterHidden = afterHidden;
        animateTo(0);
        if (mListener != null) mListener.onStateChange(false);
    }

    @Override
    public void onClick(View v) {
        hide();
    }

    private void animateTo(float to) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mFraction, to).setDuration(DURATION);
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            mDim.setAlpha((int) (mFraction * 255));
            mSpaceView.setTranslationY((mFraction - 1) * mSpaceView.getHeight());
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mShowing) setVisibility(GONE);
                // Also runs when a show cuts the hide short, so a pending action is never lost.
                Runnable afterHidden = mAfterHidden;
                mAfterHidden = null;
                if (afterHidden != null) afterHidden.run();
            }
        });
        mAnimator.start();
    }

    public interface OnStateChangeListener {
        void onStateChange(boolean show);
    }
}
