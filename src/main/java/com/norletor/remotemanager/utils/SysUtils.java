/*
 * Routes a system setting write to the diagnostic, security or update helper, chosen by the key's
 * second underscore-separated token. The whole key and value are passed on. Any other token, and
 * any key without an underscore, is only logged.
 */
package com.norletor.remotemanager.utils;

import android.content.Context;
import android.util.Log;

import com.norletor.remotemanager.utils.sys.DiagnosticUtils;
import com.norletor.remotemanager.utils.sys.SecurityUtils;
import com.norletor.remotemanager.utils.sys.UpdateUtils;

public final class SysUtils {
    public static void set(Context context, String key, Object val) {
        String[] splittedKey = key.split("_");

        if (splittedKey.length < 2) {
            Log.e("SysUtils", "Malformed key: " + key);
            return;
        }

        // For a key such as "sys_update_x", index 1 is "update".
        final String type = splittedKey[1];
        if (type.equals("diagnostic")) {
            DiagnosticUtils.set(context, key, val);
        } else if (type.equals("security")) {
            SecurityUtils.set(context, key, val);
        } else if (type.equals("update")) {
            UpdateUtils.set(context, key, val);
        } else {
            Log.e("SysUtils", "Unknown category: " + type);
        }
    }
}
