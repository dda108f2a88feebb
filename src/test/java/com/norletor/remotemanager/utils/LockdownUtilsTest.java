/*
 * Checks that a lockdown key is written to disk and that settings lock and unlock through a
 * provider call. The provider defined here is registered under the lockdown authority, records the
 * method, argument and "force" flag of each call, and replies with whatever status the test has
 * set. The checks show that both operations fail when no provider answers, and that a status of 1
 * reads as success while 0 reads as failure.
 */
package com.norletor.remotemanager.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LockdownUtilsTest {

    /** Plays the lockdown service: records each call and replies with the status set. */
    public static class LockdownProvider extends ContentProvider {
        /**
         * Static, so the test can set the reply and read the record even though Robolectric
         * creates the provider instance.
         */
        static int status;
        static String lastCall;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The record has the form "method arg force", so one string comparison checks all
            // three inputs.
            lastCall = method + " " + arg + " " + extras.getInt("force");
            Bundle reply = new Bundle();
            reply.putInt("status", status);
            return reply;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void keyIsWrittenAndSettingsAreLockedAsTheServiceReplies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File key = new File(app.getFilesDir(), "lockdown.key");
        byte[] bytes = {7, 8, 9};
        assertTrue(LockdownUtils.writeLockdownKey(key, bytes));
        assertArrayEquals(bytes, Files.readAllBytes(key.toPath()));
        // Fails when the parent directory does not exist, rather than creating it.
        assertFalse(LockdownUtils.writeLockdownKey(new File(app.getFilesDir(), "missing/lockdown.key"), bytes));

        // Called before any provider is registered, so both calls have no one to answer them and
        // must return false.
        assertFalse(LockdownUtils.lockSettings(app, key, true));
        assertFalse(LockdownUtils.unlockSettings(app, key, true));

        // From here on, calls to this authority reach LockdownProvider.
        Robolectric.setupContentProvider(LockdownProvider.class, "com.norletor.utilitysettingsprovider.remote_lockdown");
        LockdownProvider.status = 1;
        assertTrue(LockdownUtils.lockSettings(app, key, true));
        // The key is passed by absolute path, and force true arrives as 1.
        assertEquals("lock_settings " + key.getAbsolutePath() + " 1", LockdownProvider.lastCall);
        LockdownProvider.status = 0;
        // A status of 0 makes unlockSettings return false; force false arrives as 0.
        assertFalse(LockdownUtils.unlockSettings(app, key, false));
        assertEquals("unlock_settings " + key.getAbsolutePath() + " 0", LockdownProvider.lastCall);
    }
}
