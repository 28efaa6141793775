package com.sellarel.fdroid.utils;

import android.util.Log;

/**
 * The framework's log.
 */
public class L {
    private static boolean sDebug;
    private static int sLevel = Log.WARN;

    /**
     * @param debug log everything
     * @param level otherwise log from this android.util.Log level up
     */
    public static void init(boolean debug, int level) {
        sDebug = debug;
        sLevel = level;
    }

    public static void e(String message, Throwable e) {
        if (sDebug || sLevel <= Log.ERROR) Log.e("FD", message, e);
    }
}
