/*
 * Registers binder services under the names "user" and "package" so that code asking the platform
 * for users and package states gets set answers. Results go into one static list that every test
 * shares, so install must run before each test that checks it.
 */
package com.norletor.remotemanager;

import android.content.pm.IPackageManager;
import android.content.pm.UserInfo;
import android.os.IUserManager;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays Android's user service (user 0 running, user 10 stopped) and package service, which
 * records each state set as "package state user".
 */
public final class FakeSystemServices {
    /**
     * Each entry is "package state user"; in platform terms state 1 means enabled and 2 means
     * disabled.
     */
    public static final List<String> ENABLED_SETTINGS = new ArrayList<String>();

    public static void install() {
        // Clears the entries left by the previous test, because the list is static.
        ENABLED_SETTINGS.clear();
        ShadowServiceManager.addBinderService("user", IUserManager.class, new IUserManager.Default() {
            @Override
            public List<UserInfo> getUsers(boolean excludePartial, boolean excludeDying, boolean excludePreCreated) {
                return Arrays.asList(new UserInfo(0, "owner", 0), new UserInfo(10, "guest", 0));
            }

            @Override
            public boolean isUserRunning(int userId) {
                // Only user 0 counts as running, which lets tests tell work done for all users
                // apart from work done only for running users.
                return userId == 0;
            }
        });
        ShadowServiceManager.addBinderService("package", IPackageManager.class, new IPackageManager.Default() {
            @Override
            public void setApplicationEnabledSetting(String packageName, int newState, int flags, int userId, String callingPackage) {
                // Entries are added in call order, so tests can assert the exact order in which
                // users and packages are handled.
                ENABLED_SETTINGS.add(packageName + " " + newState + " " + userId);
            }
        });
    }
}
