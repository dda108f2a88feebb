/*
 * Wraps three platform lookups: enabling a package for all users, finding the packages of a
 * running process by pid, and fingerprinting a package's signing certificate. The service tests
 * rely on getPackageNames to learn which package called the service.
 */
package com.norletor.remotemanager.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PackageUtils {

    public static void enablePackage(Context context, String packageName, boolean enabled) {
        // All the per-user work is done by PackageSetting.
        PackageSetting.setApplicationEnabledStateForAllUser(context, packageName, enabled);
    }

    /**
     * Returns the packages of the running process with this pid, or null when there is none.
     */
    public static String[] getPackageNames(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                // pkgList can hold several packages when they share one process, so callers get
                // every name rather than one.
                return info.pkgList;
            }
        }
        return null;
    }

    /**
     * Base64 of the SHA-1 of the package's signing certificate; empty when the package is not
     * installed.
     */
    public static String getSignatureHash(Context context, String packageName) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // A SHA-1 digest is 20 bytes, which Base64 encodes as 28 characters; Base64.DEFAULT
            // also appends a line break, so any stored hash compared with this must be encoded the
            // same way.
            return Base64.encodeToString(md.digest(signatures[0].toByteArray()), Base64.DEFAULT);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Log.e("PackageUtils", "getSignatureHash: " + packageName, e);
            return "";
        }
    }
}
