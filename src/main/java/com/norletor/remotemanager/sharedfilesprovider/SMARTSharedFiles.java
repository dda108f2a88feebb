/*
 * Gives other apps read access to one file, the cached wallpaper kept in the app's private files
 * directory under the name "wallpaper". openFile is the only working entry point: query, insert,
 * update and delete do nothing and return null or 0. Writers put the file at getWallpaperFile, and
 * readers open getWallpaperUri through a ContentResolver.
 */
package com.norletor.remotemanager.sharedfilesprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Shares the app's files with other apps, read-only. The wallpaper app reads the cached
 * wallpaper at getWallpaperUri().
 */
public class SMARTSharedFiles extends ContentProvider {
    /**
     * Uri.equals compares the full string form, so the same path with a query string or a trailing
     * slash is a different URI and is refused.
     */
    private static final Uri WALLPAPER_URI =
            Uri.parse("content://com.norletor.remotemanager.sharedfiles/wallpaper");

    public static File getWallpaperFile(Context context) {
        // getFileStreamPath resolves the name inside the app's files directory; the file need not
        // exist yet.
        return context.getFileStreamPath("wallpaper");
    }

    public static Uri getWallpaperUri() {
        return WALLPAPER_URI;
    }

    public boolean onCreate() {
        return true;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Every URI except the exact wallpaper one is rejected before any file is touched.
        if (!WALLPAPER_URI.equals(uri)) {
            throw new FileNotFoundException(uri.toString());
        }
        // Opened read-only, whatever mode is requested.
        return ParcelFileDescriptor.open(getWallpaperFile(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * No MIME type is reported, so readers must not rely on one.
     */
    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
