/*
 * Caches display metrics in static fields and converts between dp, sp and pixels. make must run
 * first, since every conversion and dp constant reads density or scaledDensity, which stay 0 until
 * then. Other helpers toggle keep-screen-on, read the system bar heights and measure a window's
 * full display size.
 */
package com.elsalio.shop.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.elsalio.shop.base.BaseApp;

/**
 * 屏幕工具类
 */
public class ScreenUtils {
    public static int width, height;
    public static float density, scaledDensity;
    /**
     * Pixel sizes for common dp values, filled in by make.
     */
    public static int dp1, dp2, dp3, dp4, dp5, dp6, dp7, dp10, dp13, dp15, dp18, dp20, dp30;

    public static void make(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        // Each constant truncates toward zero: density 2.75 gives dp1 = 2 and dp3 = 8 (from 8.25).
        float pxPerDp = dp2pxFloat(1);
        dp1 = (int) pxPerDp;
        dp2 = (int) (pxPerDp * 2f);
        dp3 = (int) (pxPerDp * 3f);
        dp4 = (int) (pxPerDp * 4f);
        dp5 = (int) (pxPerDp * 5f);
        dp6 = (int) (pxPerDp * 6f);
        dp7 = (int) (pxPerDp * 7f);
        dp10 = (int) (pxPerDp * 10f);
        dp13 = (int) (pxPerDp * 13f);
        dp15 = (int) (pxPerDp * 15f);
        dp18 = (int) (pxPerDp * 18f);
        dp20 = (int) (pxPerDp * 20f);
        dp30 =  (int) (pxPerDp * 30f);
    }

    public static int getScreenWidth() {
        return width;
    }

    public static int getScreenHeight() {
        return height;
    }

    public static int dp2px(float dpValue) {
        return (int) dp2pxFloat(dpValue);
    }

    public static float dp2pxFloat(float dpValue) {
        return dpValue * density;
    }

    public static int px2dp(float pxValue) {
        // Adding 0.5 before the cast rounds to the nearest value: 10 px at density 3 is 3.33 dp
        // and returns 3, while 11 px gives 4.
        return (int) (pxValue / density + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) sp2pxFloat(spValue);
    }

    public static float sp2pxFloat(float spValue) {
        return spValue * scaledDensity;
    }

    public static int px2sp(float pxValue) {
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    /**
     * 保持屏幕常亮
     *
     * @param activity activity
     * @param keep     是否保持常亮
     */
    public static void keepScreenLongLight(Activity activity, boolean keep) {
        Window window = activity.getWindow();
        if (keep) {
            // The flag applies while this window is shown; passing false clears it.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight() {
        Resources resources = BaseApp.getInstance().getResources();
        // Looks up the platform dimension by name; if it is not found the id is 0, and
        // getDimensionPixelSize then throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 获取虚拟键盘高度(底部导航栏高度)
     *
     * @return 高度
     */
    public static int getNavigationBarHeight() {
        Resources resources = BaseApp.getInstance().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 获取窗口宽/高
     *
     * @return 宽/高
     */
    public static Integer[] getWidthAndHeight(Window window) {
        Integer[] widthAndHeight = new Integer[2];
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the whole display, including system bars, so the result may
        // differ from the width and height cached by make.
        window.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        widthAndHeight[0] = metrics.widthPixels;
        widthAndHeight[1] = metrics.heightPixels;
        return widthAndHeight;
    }
}
