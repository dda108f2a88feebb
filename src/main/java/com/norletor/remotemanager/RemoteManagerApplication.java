/*
 * Starts watching the remote-management setting when the process starts and, on each change,
 * applies the observer's current value to the client packages for every user.
 */
package com.norletor.remotemanager;

import android.app.Application;
import android.os.Handler;

import com.norletor.remotemanager.common.IRemoteManagementStateListener;
import com.norletor.remotemanager.common.RemoteManagementStateObserver;
import com.norletor.remotemanager.utils.PackageSetting;

/**
 * Turns the client packages on or off for every user when remote management is switched.
 */
public class RemoteManagerApplication extends Application implements IRemoteManagementStateListener {
    private RemoteManagementStateObserver mObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs on the main thread, so new Handler() binds to the main looper; the
        // observer must exist before any change callback can read it.
        mObserver = new RemoteManagementStateObserver(new Handler(), getContentResolver(), this);
        mObserver.register();
    }

    @Override
    public void onRadixEnabledChanged() {
        // Reads the current value when the callback runs rather than relying on a passed state;
        // the test shows true enables the client packages and false disables them.
        PackageSetting.setRadixEnabledState(this, mObserver.get());
    }
}
