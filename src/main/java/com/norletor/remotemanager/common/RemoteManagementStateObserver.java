package com.norletor.remotemanager.common;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * Observe changes in remote mgt enabled and reports to the listener
 */
public class RemoteManagementStateObserver extends ContentObserver {

    /**
     * A Settings.System integer, where 0 means disabled.
     */
    private static final String REMOTE_MANAGEMENT_ENABLED = "remote_mgt_enabled";

    // data members
    private final IRemoteManagementStateListener mListener;
    private final ContentResolver mContentResolver;

    /**
     * Observe a radix enabled state
     * @param handler call back on this handler's thread context when the observed state changes
     */

    public RemoteManagementStateObserver(Handler handler,
                                         ContentResolver contentResolver,
                                         IRemoteManagementStateListener listener)
    {
        super(handler);
        mListener = listener;
        mContentResolver = contentResolver;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The new value is not passed on; the listener reads it through get().
        mListener.onRadixEnabledChanged();
    }// onChange

    // deliverSelfNotifications
    @Override
    public boolean deliverSelfNotifications() {
        // Notifications caused by this observer's own changes are not delivered.
        return false;
    }// deliverSelfNotifications

    public boolean get() {
        try {
            // A missing setting reads as disabled. Any nonzero value counts as enabled.
            return Settings.System.getInt(mContentResolver, REMOTE_MANAGEMENT_ENABLED) != 0;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    public boolean set(Boolean val) {
        // val must not be null, because unboxing it would throw. Returns whether the write
        // succeeded.
        return Settings.System.putInt(mContentResolver, REMOTE_MANAGEMENT_ENABLED, val ? 1 : 0);
    }

    public void register() {
        // true also observes URIs below this one.
        mContentResolver.registerContentObserver(
                Settings.System.getUriFor(REMOTE_MANAGEMENT_ENABLED),
                true, this);
    }

    public void unregister() {
        mContentResolver.unregisterContentObserver(this);
    }
}// RemoteManagementStateObserver
