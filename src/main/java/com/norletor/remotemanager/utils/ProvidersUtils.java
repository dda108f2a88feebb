/*
 * Writes one setting value to a content provider by updating the URI formed from a provider URI
 * and a key. The three methods differ only in the type of value stored under the "value" column.
 */
package com.norletor.remotemanager.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.norletor.remotemanager.Constants;

public final class ProvidersUtils {
    public static final void setString(Context context, String providerUri, String key, String val) {
        if (Constants.DEBUG) {
            Log.d("ProvidersUtils", String.format("setString('%s/%s') val: '%s'", providerUri, key, val));
        }

        ContentValues values = new ContentValues(1);
        values.put("value", val);
        context.getContentResolver().update(Uri.parse(providerUri + "/" + key), values, null, null);
    }

    public static final void setBoolean(Context context, String providerUri, String key, Boolean val) {
        if (Constants.DEBUG) {
            Log.d("ProvidersUtils", String.format("setBoolean('%s/%s') val: '%s'", providerUri, key, val));
        }

        ContentValues values = new ContentValues(1);
        // The Boolean may be null, in which case ContentValues holds a null under "value".
        values.put("value", val);
        context.getContentResolver().update(Uri.parse(providerUri + "/" + key), values, null, null);
    }

    public static final void setInt(Context context, String providerUri, String key, int val) {
        if (Constants.DEBUG) {
            Log.d("ProvidersUtils", String.format("setBoolean('%s/%s') val: '%s'", providerUri, key, val));
        }

        ContentValues values = new ContentValues(1);
        values.put("value", val);
        context.getContentResolver().update(Uri.parse(providerUri + "/" + key), values, null, null);
    }
}
