/*
 * Converts the update channel label into an integer stored in an update settings provider, with
 * "Beta Channel" written as 1 and "Stable Channel" as 0.
 */
package com.norletor.remotemanager.utils.sys;

import android.content.Context;
import android.util.Log;

import com.norletor.remotemanager.Constants;
import com.norletor.remotemanager.utils.ProvidersUtils;

public final class UpdateUtils {

    public static final void set(final Context context, final String key,
                                 final Object val) {
        if (key.equals("sys_update_channel")) {
            // Any other channel value leaves the stored setting unchanged and is logged only in
            // debug builds, so with DEBUG off it is dropped without trace.
            if (val.equals("Beta Channel")) {
                ProvidersUtils.setInt(
                        context,
                        "content://com.norletor.updatesettingsprovider/Settings",
                        "UpdateChannel",
                        1);

            } else if (val.equals("Stable Channel")) {
                ProvidersUtils.setInt(
                        context,
                        "content://com.norletor.updatesettingsprovider/Settings",
                        "UpdateChannel",
                        0);
            } else if (Constants.DEBUG) {
                Log.d("UpdateUtils", "Ignoring update channel");
            }
        } else {
            Log.e("UpdateUtils", "Unknown field: " + key);
        }
    }
}
