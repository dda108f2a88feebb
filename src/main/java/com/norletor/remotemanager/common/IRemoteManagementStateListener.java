package com.norletor.remotemanager.common;

/**
 * Receive notification when remote mgt enable setting changes.
 */
public interface IRemoteManagementStateListener {
    /**
     * Called on the observer's handler thread. No value is passed, so the listener must read the
     * new state itself.
     */
    public void onRadixEnabledChanged();
}
