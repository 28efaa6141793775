/*
 * Shows short or long toasts through the application context, so no activity is held by the toast;
 * init(false) turns every toast off.
 */
package com.sellarel.fdroid.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts, shown only while enabled.
 */
public class T {
    /**
     * Toasts show until init says otherwise.
     */
    private static boolean sEnabled = true;

    public static void init(boolean enabled) {
        sEnabled = enabled;
    }

    public static void showS(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showL(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String text, int duration) {
        if (sEnabled) Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
