// Stand-in for the board's vendor framework class: asks the package manager whether an installed
// package is a system app.
package android.content;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SMARTPackageManagerUtils {
    public static boolean isSystemApp(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
