// Stand-in for the maker's updater library: the board's firmware inventory, kept in global
// settings: "firmware_list" holds the firmware ids separated by commas, "firmware_version_<id>"
// the version of each.
package com.norletor.lib.Updater;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdateSettings {
    public static List<Integer> getFirmwareList(Context context) {
        List<Integer> ids = new ArrayList<Integer>();
        String list = Settings.Global.getString(context.getContentResolver(), "firmware_list");
        if (!TextUtils.isEmpty(list)) {
            for (String id : list.split(",")) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    public static String getFirmwareVersion(Context context, int firmwareId) {
        return Settings.Global.getString(context.getContentResolver(), "firmware_version_" + firmwareId);
    }
}
