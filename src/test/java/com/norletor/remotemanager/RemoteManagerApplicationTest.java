/*
 * Flips the remote-management setting and checks how the application reacts. Turning it on should
 * enable both client packages for every user and send one broadcast to the running user only.
 * Turning it off should disable them for every user and send nothing.
 */
package com.norletor.remotemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.UserHandle;

import com.norletor.remotemanager.common.RemoteManagementStateObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteManagerApplicationTest {

    @Test
    public void remoteManagementSettingTurnsTheClientPackagesOnAndOffForEveryUser() {
        FakeSystemServices.install();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof RemoteManagerApplication);
        // This observer is only used to read and write the setting; with a null Handler and a null
        // listener it never reacts itself.
        RemoteManagementStateObserver observer = new RemoteManagementStateObserver(null, app.getContentResolver(), null);
        assertFalse(observer.get());

        observer.set(true);
        // The application's observer was built with a main-looper Handler, so the main looper must
        // be idled before the package states are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // State 1 for user 10 shows that the stopped user is handled too; users are handled in
        // order, and for each user both packages in order.
        assertEquals(Arrays.asList("com.belrorel.mdm 1 0", "com.usc.scmanager.v73 1 0",
                "com.belrorel.mdm 1 10", "com.usc.scmanager.v73 1 10"), FakeSystemServices.ENABLED_SETTINGS);
        // The broadcast goes to user 0 alone, because the fake user service reports only that user
        // as running.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntentsForUser(UserHandle.of(0));
        assertEquals(1, broadcasts.size());
        assertEquals("system.appusage", broadcasts.get(0).getAction());
        assertTrue(shadowOf(app).getBroadcastIntentsForUser(UserHandle.of(10)).isEmpty());

        FakeSystemServices.ENABLED_SETTINGS.clear();
        shadowOf(app).clearBroadcastIntents();
        observer.set(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Disabling records state 2 for the same users and packages, in the same order.
        assertEquals(Arrays.asList("com.belrorel.mdm 2 0", "com.usc.scmanager.v73 2 0",
                "com.belrorel.mdm 2 10", "com.usc.scmanager.v73 2 10"), FakeSystemServices.ENABLED_SETTINGS);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
