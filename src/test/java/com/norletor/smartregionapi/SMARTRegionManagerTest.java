/*
 * Checks that SMARTRegionManager looks up a service URL from the region app's provider. The
 * provider defined here returns a one-column "URL" cursor, with a row only for the path
 * /url/portal. Because the manager returns that row for "portal", it must query /url/<name>; an
 * empty cursor must make it return null.
 */
package com.norletor.smartregionapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SMARTRegionManagerTest {

    /** Plays the region app's provider: it knows the URL of the service "portal" only. */
    public static class RegionProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"URL"});
            // Every other path gets the same column with no rows, which is the case behind the
            // null result.
            if (uri.getPath().equals("/url/portal")) {
                cursor.addRow(new Object[] {"https://portal.example.com"});
            }
            // An empty cursor is returned, never null, so the manager's handling of zero rows is
            // what the test checks.
            return cursor;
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
    public void urlIsReadFromTheRegionProvider() {
        // Registers the provider under the region authority so that queries from the manager reach
        // it.
        Robolectric.setupContentProvider(RegionProvider.class, "com.norletor.smartregion.data.RegionProvider");
        SMARTRegionManager manager = new SMARTRegionManager(RuntimeEnvironment.getApplication());
        assertEquals("https://portal.example.com", manager.getURL("portal"));
        // A name with no row gives null rather than an empty string or an exception.
        assertNull(manager.getURL("unknown"));
    }
}
