/*
 * Writes the single diagnostics preference, whether usage statistics may be collected, as a
 * boolean into a diagnostics settings provider; other keys are logged and ignored.
 */
package com.norletor.remotemanager.utils.sys;

import android.content.Context;
import android.util.Log;

import com.norletor.remotemanager.utils.ProvidersUtils;

public final class DiagnosticUtils {

    /**
     * When the key matches, val must be a Boolean or the cast throws ClassCastException.
     */
    public static final void set(final Context context, final String key,
                                 final Object val) {
        if (key.equals("sys_diagnostic_improveexperience")) {
            ProvidersUtils
                    .setBoolean(
                            context,
                            "content://com.norletor.utilitysettingsprovider.diagnostics/Settings",
                            "AllowUsageStats",
                            (Boolean) val);
        } else {
            Log.e("DiagnosticUtils", "Unknown field: " + key);
        }
    }
}
