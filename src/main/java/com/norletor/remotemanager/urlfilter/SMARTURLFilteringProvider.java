/*
 * Serves URL list files through a content provider: update writes a comma-separated list into the
 * blacklist or whitelist file, and delete removes it. openFile hands out read-only descriptors for
 * those files and for an internal list copied from a raw resource on first request. Writes and
 * deletes go through the "blacklist" and "whitelist" URIs, while reads use the ".txt" URIs. Each
 * successful change notifies the matching ".txt" URI, so readers of that file learn of it. Row
 * operations are not supported: query, insert and getType return null.
 */
package com.norletor.remotemanager.urlfilter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.norletor.remotemanager.Constants;
import com.norletor.remotemanager.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class SMARTURLFilteringProvider extends ContentProvider {
    public final static Uri URI_WHITELIST =
            Uri.parse("content://com.norletor.remotemanager.urlfilter/whitelist");

    public final static Uri URI_BLACKLIST =
            Uri.parse("content://com.norletor.remotemanager.urlfilter/blacklist");

    private final static UriMatcher sURIMatcher;
    /**
     * These notification targets equal the "blacklist.txt" and "whitelist.txt" paths registered in
     * the matcher, so observers register on the same URI they open.
     */
    private final static Uri URI_FILE_BLACK_LIST = new Uri.Builder().scheme("content").
            authority("com.norletor.remotemanager.urlfilter").appendPath("blacklist.txt").build();
    private final static Uri URI_FILE_WHITE_LIST = new Uri.Builder().scheme("content").
            authority("com.norletor.remotemanager.urlfilter").appendPath("whitelist.txt").build();
    /**
     * Kept in memory per provider instance, so a new process copies the internal list again on its
     * first open.
     */
    private boolean mIsInternalUpdated;

    private final static int BLACK_LIST_FILE = 1;
    private final static int WHITE_LIST_FILE = 2;
    private final static int INTERNAL_FILE = 3;
    private final static int BLACK_LIST = 10;
    private final static int WHITE_LIST = 11;

    static {
        final String authority = "com.norletor.remotemanager.urlfilter";
        // Unregistered paths match NO_MATCH (-1), which no switch below handles, so they fall to
        // the not-found or zero-result branches.
        sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sURIMatcher.addURI(authority, "blacklist.txt", BLACK_LIST_FILE );
        sURIMatcher.addURI(authority, "whitelist.txt", WHITE_LIST_FILE );
        sURIMatcher.addURI(authority, "internal.txt", INTERNAL_FILE );
        sURIMatcher.addURI(authority, "blacklist", BLACK_LIST);
        sURIMatcher.addURI(authority, "whitelist", WHITE_LIST);
    }

    public boolean onCreate() {
        return true;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (Constants.DEBUG) Log.d("URLFilteringProvider", "openFile: " + uri);

        // Only the three ".txt" codes yield a file; the list URIs used for update and delete are
        // not readable here.
        final int code = sURIMatcher.match(uri);
        File file = null;
        switch (code) {
            case BLACK_LIST_FILE:
                file = getContext().getFileStreamPath("blacklist.txt");
                break;

            case WHITE_LIST_FILE:
                file = getContext().getFileStreamPath("whitelist.txt");
                break;

            case INTERNAL_FILE:
                updateInternalFile(R.raw.urls_system, "internal.txt");
                file = getContext().getFileStreamPath("internal.txt");
                break;
        }

        // getFileStreamPath returns a File whether or not it exists, so this check catches only
        // unmatched URIs. A missing file makes ParcelFileDescriptor.open throw
        // FileNotFoundException instead.
        if (file == null) {
            throw new FileNotFoundException();
        }
        // The requested mode is ignored, and callers always get read-only access.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (Constants.DEBUG) Log.d("URLFilteringProvider", "delete: " + uri);
        final int code = sURIMatcher.match(uri);
        File file = null;
        Uri notifyURI = null;
        switch (code) {
            case BLACK_LIST:
                file = getContext().getFileStreamPath("blacklist.txt");
                notifyURI = URI_FILE_BLACK_LIST;
                break;

            case WHITE_LIST:
                file = getContext().getFileStreamPath("whitelist.txt");
                notifyURI = URI_FILE_WHITE_LIST;
                break;
        }
        // Returns 1 only when a list file existed and was removed; an unmatched URI or an absent
        // file returns 0 with no notification.
        if (file != null && file.delete()) {
            getContext().getContentResolver().notifyChange(notifyURI, null);
            return 1;
        } else {
            return 0;
        }
    }

    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        final String list = contentValues.getAsString("list");
        if (Constants.DEBUG) Log.d("URLFilteringProvider", "update: " + uri + " list: " + list);
        final int code = sURIMatcher.match(uri);
        String fileName = null;
        Uri notifyURI = null;
        switch (code) {
            case BLACK_LIST:
                fileName = "blacklist.txt";
                notifyURI = URI_FILE_BLACK_LIST;
                break;

            case WHITE_LIST:
                fileName = "whitelist.txt";
                notifyURI = URI_FILE_WHITE_LIST;
                break;
        }

        // A missing "list" value, or a URI other than "blacklist" or "whitelist", leaves the files
        // untouched and returns 0.
        if (list == null || fileName == null) {
            return 0;
        } else {
            // Commas become line breaks, so "a.com,b.org" is stored as two lines with no trailing
            // newline. An empty string still writes an empty file and returns 1.
            final String newList = list.replace(',','\n');
            if (writeStringToFile(fileName, newList)) {
                if (Constants.DEBUG) Log.d("URLFilteringProvider", "update notify: " + notifyURI);
                getContext().getContentResolver().notifyChange(notifyURI, null);
                return 1;
            } else {
                return 0;
            }
        }
    }

    private boolean writeStringToFile(final String fileName, final String stringToWrite) {
        // openFileOutput in MODE_PRIVATE replaces any earlier contents, so each update overwrites
        // the whole list.
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
                getContext().openFileOutput(fileName, Context.MODE_PRIVATE)))) {
            writer.write(stringToWrite);
        } catch (FileNotFoundException fnfe) {
            Log.e("URLFilteringProvider", "writeStringToFile: exception: ", fnfe);
            return false;
        } catch (IOException ioe) {
            Log.e("URLFilteringProvider", "writeStringToFile: exception: ", ioe);
            return false;
        }

        return true;
    }

    private void updateInternalFile(int resId, String fileName) {
        if (mIsInternalUpdated) return;

        try (BufferedReader reader = new BufferedReader(new InputStreamReader
                    (getContext().getResources().openRawResource(resId)));
             BufferedWriter writer = new BufferedWriter(new OutputStreamWriter
                    (getContext().openFileOutput(fileName, Context.MODE_PRIVATE)))) {

            String line = null;
            // Copying line by line ends every line, including the last, with the platform line
            // separator, whatever the resource used.
            while (null != (line = reader.readLine())) {
                writer.write(line);
                writer.newLine();
            }
        } catch (FileNotFoundException fnfe) {
            Log.e("URLFilteringProvider", "updateInternalFile: exception: ", fnfe);
        } catch (IOException ioe) {
            Log.e("URLFilteringProvider", "updateInternalFile: exception: ", ioe);
        }

        // Copy is attempted only once, even if it failed
        mIsInternalUpdated = true;
    }
}
