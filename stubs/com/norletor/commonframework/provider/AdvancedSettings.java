// Stand-in for the maker's shared framework library: the board name, kept as the device name
// setting.
package com.norletor.commonframework.provider;

import android.content.Context;
import android.provider.Settings;

public class AdvancedSettings {
    public static String getBoardName(Context context, String defaultName) {
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        return name != null ? name : defaultName;
    }

    public static void setBoardName(Context context, String name) {
        Settings.Global.putString(context.getContentResolver(), Settings.Global.DEVICE_NAME, name);
    }
}
