/*
 * Carries a request to turn one package on or off, built either from a command map or from a
 * Parcel. run either only checks the request, in a dry run, or posts a PackageStatusSetRunnable to
 * the context's handler. That runnable later calls PackageUtils.enablePackage with the same
 * package name and flag. Both fields are fixed at construction and copied into the runnable, so
 * the posted work does not read the command again.
 */
package com.norletor.remotemanager.command.pm;

import android.content.Context;
import android.content.SMARTPackageManagerUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.norletor.remotemanager.Constants;
import com.norletor.remotemanager.command.CommandContext;
import com.norletor.remotemanager.command.ICommand;
import com.norletor.remotemanager.utils.PackageUtils;

import java.util.Map;

public class EnableDisableCommand implements ICommand, Parcelable {
    private static final boolean DEBUG = Constants.DEBUG;

    private final String mPackageName;
    private final boolean mEnabled;

    /**
     * Both entries are read by plain casts: a missing or null "enablePackage" fails unboxing with
     * a NullPointerException, and a value of another type throws ClassCastException; a missing
     * "packageName" is simply kept as null.
     */
    public EnableDisableCommand(Map commandData) {
        if (DEBUG) Log.d("EnableDisableCommand", "commandData=" + commandData);
        mPackageName = (String) commandData.get("packageName");
        mEnabled = (Boolean) commandData.get("enablePackage");
        if (DEBUG) Log.d("EnableDisableCommand", "mPackageName=" + mPackageName + " mEnabled=" + mEnabled);
    }

    private EnableDisableCommand(String packageName, boolean enabled) {
        mPackageName = packageName;
        mEnabled = enabled;
    }

    public boolean isForOwnerUser () {
        return true;
    }

    public String run (CommandContext context) {
        String result = null;

        // A dry run only reports whether the change would be refused, and it refuses system apps
        // whatever mEnabled asks for; null means no objection.
        if (context.isDryRun()) {
            final boolean isSystemApp = SMARTPackageManagerUtils.isSystemApp(context.getContext(), mPackageName);
            if (DEBUG) Log.d("EnableDisableCommand", "mPackageName=" + mPackageName + " isSystemApp=" + isSystemApp);
            if (isSystemApp) {
                result = "system app can not be disabled";
            }
        } else {
            // The change runs later on the handler's thread, so a real run always returns null at
            // once and reports no failure from enablePackage.
            context.getHandler().post(new PackageStatusSetRunnable(context.getContext(), mPackageName, mEnabled));
        }
        return result;
    }

    ///////////////////// Begin Parcelable boilerplate ///////////////////
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Field order here must match createFromParcel: the string first, then the flag as 1 or 0.
        dest.writeString(mPackageName);
        dest.writeInt(mEnabled ? 1 : 0);
    }

    public static final ClassLoaderCreator<EnableDisableCommand> CREATOR = new ClassLoaderCreator<EnableDisableCommand>()
    {
        @Override
        public EnableDisableCommand createFromParcel(Parcel source, ClassLoader loader)
        {
            String packageName = source.readString();
            boolean enabled = source.readInt() != 0;
            return new EnableDisableCommand(packageName, enabled);
        }

        @Override
        public EnableDisableCommand createFromParcel(Parcel source)
        {
            return createFromParcel(source, null);
        }

        @Override
        public EnableDisableCommand[] newArray(int size)
        {
            return new EnableDisableCommand[size];
        }
    };
    ///////////////////// End Parcelable boilerplate ///////////////////

    class PackageStatusSetRunnable implements Runnable {
        private final Context mContext;
        private final String mPackageName;
        private final boolean mEnabled;

        PackageStatusSetRunnable(Context context, String packageName, boolean enabled) {
                mContext = context;
                mPackageName = packageName;
                mEnabled = enabled;
        }

        public void run () {
            PackageUtils.enablePackage(mContext, mPackageName, mEnabled);
        }
    }
}
