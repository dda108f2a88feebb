/*
 * Reads a fixed set of board properties into a key-sorted map, and writes a map of properties back
 * by sending each key to a helper chosen by its prefix.
 */
package com.norletor.remotemanager.common;

import android.content.Context;
import android.util.Log;

import com.norletor.remotemanager.Constants;
import com.norletor.remotemanager.utils.AppUtils;
import com.norletor.remotemanager.utils.BoardInfoUtils;
import com.norletor.remotemanager.utils.SysUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class BoardInfo {

    public static final Map getAll(Context context) {

        Map<String, String> map = new TreeMap<String, String>();

        String val = BoardInfoUtils.get(context, "setup_name");
        if (val != null) {
            map.put("setup_name", val);
        }

        // Unlike the other keys, this one is stored even when the lookup returns null, so it is
        // always present in the result.
        map.put("about_build_ver", BoardInfoUtils.get(context, "about_build_ver"));

        val = BoardInfoUtils.get(context, "about_scaler_ver");
        if (val != null) {
            map.put("about_scaler_ver", val);
        }

        val = BoardInfoUtils.get(context, "about_touch_ver");
        if (val != null) {
            map.put("about_touch_ver", val);
        }

        if (Constants.DEBUG) {
            for (String key : map.keySet()) {
                val = map.get(key);
                Log.d("BoardInfo", String.format("getAll: '%s'='%s'", key, val));
            }
        }
        return map;
    }

    public static void setAll(Context context, Map map) {

        for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
            String key = (String) iter.next();
            if (Constants.DEBUG) Log.d("BoardInfo", String.format("setAll: '%s'='%s'",
                    key, map.get(key)));

            if (key == null) { Log.e("BoardInfo", "Malformed key: null"); continue; }
            // The domain is the text before the first underscore: "sys_volume" gives "sys" and
            // goes to SysUtils, and a key with no underscore is its own domain. "setup_name" has
            // domain "setup", so it needs the explicit match below to reach BoardInfoUtils.
            String[] domainKey = key.split("_");
            String domain = domainKey[0];
            if (domain.equals("app")) {
                AppUtils.set(context, key, map.get(key));
            } else if (domain.equals("about") || key.equals("setup_name")) {
                BoardInfoUtils.set(context, key, map.get(key));
            } else if (domain.equals("sys")) {
                SysUtils.set(context, key, map.get(key));
            } else {
                // Unmatched keys are logged and skipped, and the loop goes on with the rest.
                Log.e("BoardInfo", "Unknown domain: "+domain);
            }
        }
    }
}
