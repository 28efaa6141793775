/*
 * Opens a URL with an ACTION_VIEW intent, starting it only when some installed activity can handle
 * it; any exception is printed and swallowed. wrapperIntent runs first and may replace the
 * intent's flags based on the URL's authority.
 */
package com.elsalio.shop.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class Urls {
    public static void view(Context context, String url) {
        view(context, url, false);
    }

    public static void view(Context context, String url, boolean newTask) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            wrapperIntent(intent);
            // addFlags keeps any flags set by wrapperIntent.
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //是否有程序能处理该Intent
            PackageManager packageManager = context.getPackageManager();
            // Querying first avoids starting an intent that nothing resolves, which would throw
            // ActivityNotFoundException.
            List<ResolveInfo> activities
                    = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
            if (!activities.isEmpty()) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the activity was started for a result; no handler or any exception
     * gives false.
     */
    public static boolean view(Activity context, int requestCode, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            wrapperIntent(intent);
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> activities
                    = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
            if (!activities.isEmpty()) {
                context.startActivityForResult(intent, requestCode);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Changes only intents whose URL has the authority "xxoo"; others are left untouched, and the
     * same intent object is returned.
     */
    public static Intent wrapperIntent(Intent intent) {
        Uri data = intent.getData();
        if (data != null && data.getAuthority() != null) {
            switch ((data.getAuthority())) {
                case "xxoo":
                    singleTop(intent);
            }
        }
        return intent;
    }

    private static void singleTop(Intent intent) {
        // setFlags overwrites any flags the intent already had.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
