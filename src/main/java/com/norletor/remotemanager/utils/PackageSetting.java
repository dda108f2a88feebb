/*
 * Enables or disables apps for each Android user through the system user manager and package
 * manager binder services. setRadixEnabledState applies one state to two fixed packages for each
 * listed user and, when enabling, sends a broadcast to each running user.
 * setApplicationEnabledStateForAllUser applies a state to one given package across the listed
 * users. Both go through setApplicationEnabledStateForUser, which makes the actual IPackageManager
 * call. If a system service lookup returns null, each entry point returns without doing anything.
 */
package com.norletor.remotemanager.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.content.pm.UserInfo;
import android.os.IUserManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.norletor.remotemanager.Constants;

public class PackageSetting {
    private static final boolean DEBUG = Constants.DEBUG;

    public static void setRadixEnabledState(Context context, boolean enabled) {
        // Hidden system interface. A null result means the user service is not reachable, and the
        // method gives up without changing anything.
        IUserManager um = IUserManager.Stub.asInterface(ServiceManager.getService(Context.USER_SERVICE));
        if (um == null) {
            return;
        }
        try {
            // A RemoteException for any user ends the whole loop, so users later in the list keep
            // their old state.
            for (UserInfo user : um.getUsers(true, false, true)) {
                Log.i("PackageSetting", "Set Radix Viso MDM enabled state for userId=" + user.id + " enabled=" + enabled);
                setRadixEnabledStateForUser(context, enabled, user.id);
                // The broadcast is sent only when enabling, and only to users that are running at
                // that moment.
                if (enabled && um.isUserRunning(user.id)) {
                    Intent appUsage = new Intent("system.appusage");
                    context.sendBroadcastAsUser(appUsage, user.getUserHandle());
                }
            }
        } catch (RemoteException e) {
            Log.e("PackageSetting", "Failed to set radix state to enabled=" + enabled, e);
        }
    }

    /**
     * Both packages get the same state. A RemoteException on the first package skips the second
     * and propagates to the caller.
     */
    private static void setRadixEnabledStateForUser(Context context, boolean enabled, int userId) throws RemoteException {
        setApplicationEnabledStateForUser(context, "com.belrorel.mdm", enabled, userId);
        setApplicationEnabledStateForUser(context, "com.usc.scmanager.v73", enabled, userId);
    }

    public static void setApplicationEnabledStateForUser(Context context, String pkg, boolean enabled, int userId) throws RemoteException {
        if (DEBUG) {
            Log.d("PackageSetting", "Setting enabled state for package=" + pkg + " userId=" + userId + " enabled=" + enabled);
        }
        IPackageManager pm = IPackageManager.Stub.asInterface(ServiceManager.getService("package"));

        if (pm == null) {
            return;
        }

        // Flags are 0, and the caller's op package is recorded as the one making the change.
        pm.setApplicationEnabledSetting(pkg, enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0, userId, context.getOpPackageName());
    }

    public static void setApplicationEnabledStateForAllUser(Context context, String packageName, boolean enabled) {
        IUserManager um = IUserManager.Stub.asInterface(ServiceManager.getService(Context.USER_SERVICE));
        if (um == null) {
            return;
        }
        try {
            for (UserInfo user : um.getUsers(true, false, true)) {
                try {
                    // An IllegalArgumentException for one user is logged and the loop moves on to
                    // the next user. A RemoteException instead ends the whole loop.
                    setApplicationEnabledStateForUser(context, packageName, enabled, user.id);
                } catch (IllegalArgumentException e) {
                    Log.e("PackageSetting", "Failed to set enabled state for package=" + packageName + " userId=" + user.id + " enabled=" + enabled, e);
                }
            }
        } catch (RemoteException e) {
            Log.e("PackageSetting", "Failed to set enabled state for package=" + packageName + " enabled=" + enabled, e);
        }
    }
}
