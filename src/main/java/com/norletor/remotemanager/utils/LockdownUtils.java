/*
 * Writes a lockdown key file and asks a remote lockdown content provider to lock or unlock
 * settings. writeLockdownKey stores key bytes in a file. The lock and unlock calls pass a file's
 * absolute path to the provider through ContentResolver.call, with a force flag in the extras. The
 * provider's reply bundle decides whether the call reports success.
 */
package com.norletor.remotemanager.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.norletor.remotemanager.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class LockdownUtils {
    private static final boolean DEBUG = Constants.DEBUG;
    /**
     * Authority of the remote provider that handles both the lock_settings and the unlock_settings
     * calls.
     */
    private static final Uri REMOTE_LOCKDOWN_URI = Uri.parse("content://com.norletor.utilitysettingsprovider.remote_lockdown");


    /**
     * @param outputFile File to write the key to
     * @param bytes Key file contents
     */
    public static boolean writeLockdownKey(File outputFile, byte[] bytes) {
        // Set only after write returns and cleared again if close fails, so true means the bytes
        // were written and the stream closed.
        boolean status = false;

        FileOutputStream fos = null;

        try {
            // Creates or truncates the file. If it cannot be opened, the FileNotFoundException is
            // caught as an IOException, fos stays null and the finally block skips close.
            fos = new FileOutputStream(outputFile);
            fos.write(bytes);
            status = true;
        } catch (IOException e) {
            Log.e("LockdownUtils", "Failed write file: ", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e("LockdownUtils", "Failed close file: ", e);
                    status = false;
                }
            }
        }

        return status;
    }

    public static boolean lockSettings(Context context, File keyFile, boolean force) {
        if (DEBUG) {
            Log.d("LockdownUtils", "lockSettings: " + keyFile + " (force=" + force + ")");
        }

        boolean result;
        try {
            Bundle extras = new Bundle();
            // The flag is sent as the int 1 or 0, not as a boolean extra.
            extras.putInt("force", force ? 1 : 0);
            Bundle bundle = context.getContentResolver().call(REMOTE_LOCKDOWN_URI, "lock_settings", keyFile.getAbsolutePath(), extras);
            // A null reply or a status of 0 counts as failure, and a missing status key reads as
            // 0.
            result = (bundle != null) && (bundle.getInt("status") != 0);
        } catch (IllegalArgumentException e) {
            Log.e("LockdownUtils", "lockSettings: ", e);
            result = false;
        }
        return result;
    }

    public static boolean unlockSettings(Context context, File keyFile, boolean force) {
        if (DEBUG) {
            Log.d("LockdownUtils", "unlockSettings: " + keyFile + " (force=" + force + ")");
        }

        boolean result;
        try {
            Bundle extras = new Bundle();
            extras.putInt("force", force ? 1 : 0);
            // Unlike lockSettings, a null keyFile is accepted here and sends a null argument to
            // the provider.
            Bundle bundle = context.getContentResolver().call(REMOTE_LOCKDOWN_URI, "unlock_settings", keyFile != null ? keyFile.getAbsolutePath() : null, extras);
            result = (bundle != null) && (bundle.getInt("status") != 0);
        } catch (IllegalArgumentException e) {
            Log.e("LockdownUtils", "unlockSettings: ", e);
            result = false;
        }
        return result;
    }
}
