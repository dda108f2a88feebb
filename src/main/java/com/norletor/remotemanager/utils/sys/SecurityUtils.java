/*
 * Turns security cleanup preferences into writes on a security settings provider. A policy label
 * is converted through a fixed table into a reset delay in seconds and stored as an integer, while
 * the app and browser reset flags are stored as booleans.
 */
package com.norletor.remotemanager.utils.sys;

import android.content.Context;
import android.util.Log;

import com.norletor.remotemanager.utils.ProvidersUtils;

import java.util.HashMap;
import java.util.Map;

public final class SecurityUtils {

    /**
     * Maps each cleanup-policy label to a reset delay in seconds, with -1 meaning manual reset;
     * for example "Auto clean up after 2h" gives 2 * 60 * 60 = 7200.
     */
    private static final Map<String, Integer> CLEANUP_POLICY_MAP = new HashMap<String, Integer>() {
        {
            put("Manually reset", -1);
            put("Auto clean up after 1h", 60 * 60);
            put("Auto clean up after 2h", 2 * 60 * 60);
            put("Auto clean up after 3h", 3 * 60 * 60);
            put("Auto clean up after 1d", 24 * 60 * 60);
        }
    };

    public static final void set(final Context context, final String key,
                                 final Object val) {
        if (key.equals("sys_security_cleanup_policy")) {
            // The label is taken from val.toString(), so any object whose string form matches a
            // key exactly is accepted; unknown labels write nothing, and a null val throws
            // NullPointerException.
            if (CLEANUP_POLICY_MAP.containsKey(val.toString())) {
                ProvidersUtils
                        .setInt(context,
                                "content://com.norletor.utilitysettingsprovider.security/Settings",
                                "board_reset_policy_key",
                                CLEANUP_POLICY_MAP.get(val.toString()));
            }
        } else if (key.equals("sys_security_cleanup_apps")) {
            // Both this flag and the browser flag below require val to be a Boolean, or the cast
            // throws ClassCastException.
            ProvidersUtils.setBoolean(context, "content://com.norletor.utilitysettingsprovider.security/Settings",
                    "other_app_reset_key",
                    (Boolean) val);
        } else if (key.equals("sys_security_cleanup_browser")) {
            ProvidersUtils.setBoolean(context, "content://com.norletor.utilitysettingsprovider.security/Settings",
                    "browser_reset_key",
                    (Boolean) val);
        } else {
            Log.e("SecurityUtils", "Unknown field: " + key);
        }
    }
}
