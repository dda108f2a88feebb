/*
 * Reads and writes board information by key. get maps a fixed set of keys to the board name, the
 * build version or an installed firmware version, while set accepts only the board-name key.
 * Firmware versions come from scanning the updater's firmware list for an entry of a given class.
 */
package com.norletor.remotemanager.utils;

import android.content.Context;
import android.os.SMARTBuild;
import android.text.TextUtils;
import android.util.Log;

import com.norletor.commonframework.provider.AdvancedSettings;
import com.norletor.lib.Updater.FirmwareIds;
import com.norletor.lib.Updater.UpdateSettings;
import com.norletor.remotemanager.Constants;

public final class BoardInfoUtils {
    public static String get(Context context, String key) {
        // Stays null for any key not matched below, so an unknown key yields null.
        String result = null;

        if ("setup_name".equals(key)) {
            result = AdvancedSettings.getBoardName(context, null);
        } else if ("about_build_ver".equals(key)) {
            result = SMARTBuild.BUILD_VERSION_WITHOUT_PREFIX;
        } else if ("about_touch_ver".equals(key)) {
            // Firmware class 1: touch
            result = getFirmwareVersion(context, 1);
        } else if ("about_scaler_ver".equals(key)){
            // Firmware class 2: scaler
            result = getFirmwareVersion(context, 2);
        }

        return result;
    }

    public static void set(Context context, String key, Object val) {
        if (key.equals("setup_name")) {
            // The value is stored in its string form, so a null val throws NullPointerException
            // here.
            AdvancedSettings.setBoardName(context, val.toString());
        } else {
            Log.e("BoardInfoUtils", "Unknown field: " + key);
        }
    }

    private static String getFirmwareVersion(Context context, int classId) {
        String result = null;
        // The first firmware whose class matches wins, and later entries of the same class are
        // ignored.
        for (Integer firmId: UpdateSettings.getFirmwareList(context)) {
            if (FirmwareIds.getClassType(firmId) == classId) {
                result = UpdateSettings.getFirmwareVersion(context, firmId);
                break;
            }
        }
        if (Constants.DEBUG) {
            Log.d("BoardInfoUtils", "getFirmwareVersion classId: " + classId + " version: " + result);
        }

        return TextUtils.isEmpty(result) ? "0.0.0.0" : result;
    }
}
