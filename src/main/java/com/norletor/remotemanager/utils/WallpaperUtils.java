/*
 * Copies a wallpaper into a shared cache file and points the wallpaper provider's current entry at
 * that cached copy. saveToCache copies the content behind a URI into the shared wallpaper file.
 * setCachedWallpaper records the shared wallpaper URI as "original" in the provider, with an
 * optional scaler sync flag. Each method logs a failure and returns false.
 */
package com.norletor.remotemanager.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.FileUtils;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.norletor.remotemanager.sharedfilesprovider.SMARTSharedFiles;

import java.io.FileInputStream;
import java.io.IOException;

public final class WallpaperUtils {
    private static final Uri CURRENT_WALLPAPER_URI = Uri.parse("content://com.norletor.wallpaper.WallpaperProvider/current");

    public static boolean setCachedWallpaper(Context context, Uri uri, Boolean isScalerSync) {
        try {
            // The value stored as "original" is the shared cache's URI.
            String cachedWallpaper = SMARTSharedFiles.getWallpaperUri().toString();

            ContentValues values = new ContentValues(1);
            values.put("original", cachedWallpaper);

            // A null isScalerSync leaves the scaler_sync column out of the update entirely.
            if (isScalerSync != null) {
                values.put("scaler_sync", isScalerSync);
            }

            context.getContentResolver().update(CURRENT_WALLPAPER_URI, values, null, null);
        } catch (Exception e) {
            Log.e("WallpaperUtils", "Failed to set wallpaper: update provider", e);
            return false;
        }

        return true;
    }

    public static boolean saveToCache(Context context, Uri uri) {
        ParcelFileDescriptor wallpaperFd = null;
        try {
            wallpaperFd = context.getContentResolver().openFileDescriptor(uri, "r");

            if (wallpaperFd == null) {
                Log.e("WallpaperUtils", "saveToCache: Failed to open URI: " + uri);
                return false;
            }

            FileInputStream fileInputStream = new FileInputStream(wallpaperFd.getFileDescriptor());
            // A false result is handled like a failure below: it is logged, and the method returns
            // false.
            boolean ok = FileUtils.copyToFile(fileInputStream, SMARTSharedFiles.getWallpaperFile(context));

            if (!ok) {
                Log.e("WallpaperUtils", "saveToCache: Failed to copy to cache");
                return false;
            }
        } catch (Exception e) {
            Log.e("WallpaperUtils", "saveToCache: Caught exception", e);
            return false;
        } finally {
            // The input stream wraps this descriptor, so closing the descriptor here releases the
            // source. A close error is ignored, so it cannot change the returned result.
            if (wallpaperFd != null) try {
                wallpaperFd.close();
            } catch (IOException ignored) {
            }
        }
        return true;
    }
}
