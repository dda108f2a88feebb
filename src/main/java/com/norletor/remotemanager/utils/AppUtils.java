/*
 * Routes a setting write to a per-app helper. The key's second underscore-separated token picks
 * the helper, and the full key and value are passed on unchanged.
 */
package com.norletor.remotemanager.utils;

import android.content.Context;
import android.util.Log;

import com.norletor.remotemanager.utils.app.LauncherUtils;
import com.norletor.remotemanager.utils.app.WhiteBoardUtils;

public final class AppUtils {
    public static void set(Context context, String key, Object val) {
        String[] splittedKey = key.split("_");

        if (splittedKey.length < 2) {
            Log.e("AppUtils", "Malformed key: " + key);
            return;
        }

        // For "x_launcher_y" the split gives ["x", "launcher", "y"], so index 1 is "launcher".
        final String appName = splittedKey[1];
        if (appName.equals("launcher")) {
            LauncherUtils.set(context, key, val);
        } else if (appName.equals("whiteboard")) {
            WhiteBoardUtils.set(context, key, val);
        } else {
            Log.e("AppUtils", "Unknown app: " + appName);
        }
    }
}
