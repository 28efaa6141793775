package com.elsalio.shop.mvp.model.file;

import android.content.Context;

import java.io.File;

/**
 * 应用目录管理
 */
public class FileManager {

    private static File sCacheDir;

    /**
     * Prepares the app's directories. Must run before getCacheFile.
     */
    public static void init(Context context) {
        sCacheDir = context.getCacheDir();
        sCacheDir.mkdirs();
    }

    /**
     * The app's cache directory; it exists and is writable once init has run.
     */
    public static File getCacheFile() {
        return sCacheDir;
    }
}
