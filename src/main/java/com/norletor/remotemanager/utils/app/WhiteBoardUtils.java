/*
 * Translates whiteboard preference keys into writes on two settings content providers, one for the
 * library and sharing options and one for annotations. Boolean keys pass their value straight
 * through. The library lifetime key first maps a label to the provider's own string and then also
 * switches the library on.
 */
package com.norletor.remotemanager.utils.app;

import android.content.Context;
import android.util.Log;

import com.norletor.remotemanager.utils.ProvidersUtils;

public final class WhiteBoardUtils {

    /**
     * Boolean keys require val to be a Boolean, while the lifetime key compares val against
     * labels, so any non-matching value writes nothing and a null val throws NullPointerException.
     */
    public static final void set(final Context context, final String key,
                                 final Object val) {
        if (key.equals("app_whiteboard_library_enabled")) {
            // This key is accepted but writes nothing; the library is instead enabled as a side
            // effect of setting its lifetime below.
            Log.w("WhiteBoardUtils", key + " is not set");
        } else if (key.equals("app_whiteboard_library_expirity")) {

            String expirationTime = null;
            // Labels are matched exactly, and "For 1 month" is stored as "For 1 Month", so the
            // provider string differs in case from the incoming label.
            if (val.equals("For 1 week")) {
                expirationTime = "For 1 week";
            } else if (val.equals("For 1 month")) {
                expirationTime = "For 1 Month";
            } else if (val.equals("Indefinitely")) {
                expirationTime = "Indefinitely";
            }

            // Null means no label matched, and in that case neither the lifetime nor enableLibrary
            // is touched.
            if (expirationTime != null) {
                ProvidersUtils.setString(
                        context,
                        "content://com.norletor.iqplayer.settings/Settings",
                        "libraryEntryLifetime",
                        expirationTime);

                // Any recognised lifetime also forces enableLibrary to true, and this happens
                // after the lifetime has been stored.
                ProvidersUtils
                        .setBoolean(
                                context,
                                "content://com.norletor.iqplayer.settings/Settings",
                                "enableLibrary",
                                true);
            }

        } else if (key
                .equals("app_whiteboard_library_mobile_savingenabled")) {
            ProvidersUtils
                    .setBoolean(
                            context,
                            "content://com.norletor.iqplayer.settings/Settings",
                            "saveWhiteboard",
                            (Boolean) val);
        } else if (key
                .equals("app_whiteboard_library_mobile_sharingenabled")) {
            ProvidersUtils
                    .setBoolean(
                            context,
                            "content://com.norletor.iqplayer.settings/Settings",
                            "shareWhiteboard",
                            (Boolean) val);
        } else if (key.equals("app_whiteboard_annotation_enabled")) {
            ProvidersUtils
                    .setBoolean(
                            context,
                            "content://com.norletor.smartink.provider.AnnotationSettingsProvider/Settings",
                            "enableAnnotations",
                            (Boolean) val);
        } else {
            Log.e("WhiteBoardUtils", "Unknown field: " + key);
        }
    }
}
