/*
 * Drives the URL-filter provider through a ContentResolver. For each list it checks that an update
 * with a "list" value stores a newline-separated file, that an update without one changes nothing,
 * and that delete removes the list once. It also checks that the built-in list is served from a
 * raw resource, and that lists can be opened only under their ".txt" names.
 */
package com.norletor.remotemanager.urlfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.norletor.remotemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SMARTURLFilteringProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads byte by byte until -1 and closes the stream, so each call fully drains the stream
        // it is given.
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static Uri uri(String path) {
        return Uri.parse("content://com.norletor.remotemanager.urlfilter/" + path);
    }

    @Test
    public void listsAreStoredServedAndDeleted() throws Exception {
        for (String list : new String[] {"blacklist", "whitelist"}) {
            ContentValues values = new ContentValues();
            values.put("list", "a.com,b.org");
            // The comma-separated value "a.com,b.org" counts as one updated row.
            assertEquals(1, resolver.update(uri(list), values, null, null));
            // The commas become line breaks: "a.com,b.org" is served as "a.com\nb.org".
            assertEquals("a.com\nb.org", read(resolver.openInputStream(uri(list + ".txt"))));
            List<ShadowContentResolver.NotifiedUri> notified = shadowOf(resolver).getNotifiedUris();
            // The notification names the served ".txt" URI, not the URI that was updated.
            assertEquals(uri(list + ".txt"), notified.get(notified.size() - 1).uri);

            // Without a "list" key the update reports 0 rows and keeps the stored text.
            assertEquals(0, resolver.update(uri(list), new ContentValues(), null, null));
            assertEquals("a.com\nb.org", read(resolver.openInputStream(uri(list + ".txt"))));
            // An unchanged notification count proves that a rejected update notifies no one.
            assertEquals(notified.size(), shadowOf(resolver).getNotifiedUris().size());

            assertEquals(1, resolver.delete(uri(list), null, null));
            // A second delete finds nothing left and reports 0.
            assertEquals(0, resolver.delete(uri(list), null, null));
        }

        String builtIn = read(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.urls_system));
        // Both sides are trimmed, so a trailing newline in the resource does not fail the
        // comparison.
        assertEquals(builtIn.trim(), read(resolver.openInputStream(uri("internal.txt"))).trim());
        try {
            // The bare list name is accepted for update and delete but cannot be opened as a file.
            resolver.openInputStream(uri("blacklist"));
            fail("the list is served only as blacklist.txt");
        } catch (FileNotFoundException expected) {
        }
    }
}
