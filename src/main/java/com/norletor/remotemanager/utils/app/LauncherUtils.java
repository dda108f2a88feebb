/*
 * Maps three launcher preference keys onto boolean columns of one settings content provider by
 * writing the given value through ProvidersUtils.setBoolean; any other key is only logged.
 */
package com.norletor.remotemanager.utils.app;

import android.content.Context;
import android.util.Log;

import com.norletor.remotemanager.utils.ProvidersUtils;

public final class LauncherUtils {

    /**
     * For every recognised key, val must be a Boolean or the cast throws ClassCastException, and
     * key must be non-null because equals is called on it.
     */
    public static final void set(final Context context, final String key,
                                 final Object val) {
        if (key.equals("app_launcher_notebook")) {
            ProvidersUtils
                    .setBoolean(
                            context,
                            "content://com.android.settings.provider.SMARTPickerProvider/Settings",
                            "lessons",
                            (Boolean) val);
        } else if (key.equals("app_launcher_browser")) {
            ProvidersUtils
                    .setBoolean(
                            context,
                            "content://com.android.settings.provider.SMARTPickerProvider/Settings",
                            "chromium_channel",
                            (Boolean) val);
        } else if (key.equals("app_launcher_screenshare")) {
            ProvidersUtils
                    .setBoolean(
                            context,
                            "content://com.android.settings.provider.SMARTPickerProvider/Settings",
                            "screenshare_channel",
                            (Boolean) val);
        } else {
            // Unknown keys change nothing, and the error log is their only trace, so the caller
            // does not learn that a key was not applied.
            Log.e("LauncherUtils", "Unknown field: " + key);
        }

    }
}
