package com.elsalio.shop.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * View 工具
 */
public class Views {
    /** 连续点击的间隔 */
    private static final long FAST_CLICK_TIME = 500;

    private static WeakReference<View> sLastClickView;
    private static long sLastClickTime;
    /** Views already moved below the status bar, so a second call leaves them as they are. */
    private static final Set<View> sFitted = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * True when v was also the last view tapped, less than FAST_CLICK_TIME ago; the caller then
     * drops the tap. Otherwise the tap is recorded and false returned.
     */
    public static boolean isFastDoubleClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (sLastClickView != null && sLastClickView.get() == v && now - sLastClickTime < FAST_CLICK_TIME) {
            return true;
        }
        sLastClickView = new WeakReference<>(v);
        sLastClickTime = now;
        return false;
    }

    public static void gone(View... views) {
        for (View v : views) v.setVisibility(View.GONE);
    }

    public static void visible(View... views) {
        for (View v : views) v.setVisibility(View.VISIBLE);
    }

    public static void visibility(View v, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves the content of v below a transparent status bar: the status bar height is added to its
     * top padding, and to its height when that is fixed. Returns v.
     */
    public static <T extends View> T fitsSystemWindows(T v) {
        if (!sFitted.add(v)) return v;
        int statusBarHeight = ScreenUtils.getStatusBarHeight();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && lp.height > 0) lp.height += statusBarHeight;
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + statusBarHeight, v.getPaddingRight(), v.getPaddingBottom());
        return v;
    }

    /**
     * 0 removes the left drawable. The other drawables stay.
     */
    public static void drawableLeft(TextView tv, int drawableRes) {
        Drawable[] d = tv.getCompoundDrawables();
        tv.setCompoundDrawablesWithIntrinsicBounds(drawable(tv.getContext(), drawableRes), d[1], d[2], d[3]);
    }

    /**
     * 0 removes the right drawable. The other drawables stay.
     */
    public static void drawableRight(Context context, TextView tv, int drawableRes) {
        Drawable[] d = tv.getCompoundDrawables();
        tv.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], drawable(context, drawableRes), d[3]);
    }

    private static Drawable drawable(Context context, int drawableRes) {
        return drawableRes == 0 ? null : ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * Shows text with color on the characters from start (included) to end (excluded).
     */
    public static void foregroundColor(TextView tv, String text, int color, int start, int end) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(span);
    }

    /**
     * Clears the focus of each view and hides the soft keyboard.
     */
    public static void clearFocus(View... views) {
        for (View v : views) {
            v.clearFocus();
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
