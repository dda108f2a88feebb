/*
 * Exposes a bound binder interface through which one external management package reads and writes
 * board settings, replaces URL block lists, runs remote commands and sets the wallpaper. A caller
 * must first register a callback. After that, each other call passes only while that callback is
 * stored and the calling process belongs to the expected package with the expected signature hash.
 * Commands and wallpaper changes that must apply to the owner user are handed to
 * SMARTVisoServiceSingleton by starting it as the owner user, with the command object or wallpaper
 * URI carried in the intent.
 */
package com.norletor.remotemanager.viso;

import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.norletor.commonframework.SMARTUserHandle;
import com.norletor.remotemanager.Constants;
import com.norletor.remotemanager.command.CommandContext;
import com.norletor.remotemanager.command.CommandFactory;
import com.norletor.remotemanager.command.ICommand;
import com.norletor.remotemanager.common.BoardInfo;
import com.norletor.remotemanager.urlfilter.SMARTURLFilteringProvider;
import com.norletor.remotemanager.utils.PackageUtils;
import com.norletor.remotemanager.utils.WallpaperUtils;
import com.belrorel.smart.ISMARTVisoCallBack;
import com.belrorel.smart.ISMARTVisoService;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SMARTVisoService extends Service {

    /**
     * Created in onCreate on the main thread, so work posted to it, such as the wallpaper save,
     * runs on the main looper; it is also passed to commands through CommandContext.
     */
    private Handler mHandler;
    private CommandFactory mCommandFactory;

    public void onCreate() {
        if (Constants.DEBUG) {
            Log.d("SMARTVisoService", "onCreate");
        }
        mHandler = new Handler();
        mCommandFactory = new CommandFactory();
    }

    public IBinder onBind(Intent intent) {
        if (Constants.DEBUG) {
            Log.d("SMARTVisoService", "onBind");
        }
        return mBinder;
    }

    /**
     * Stub methods run on binder threads, which is why each one reads the caller through
     * Binder.getCallingPid itself.
     */
    private final ISMARTVisoService.Stub mBinder = new ISMARTVisoService.Stub() {

        public void updateUrlBlockList(List<String> list, String mode) throws RemoteException {
            if (SMARTVisoCallBackHolder.get().getSmartBoardCallBack() == null
                    || !checkCallerIdentity(Binder.getCallingPid())) {
                Log.e("SMARTVisoService", "updateUrlBlockList() not authorized");
                return;
            }

            // The provider writes each comma-separated entry on a line of its own.
            ContentValues values = new ContentValues(1);
            // For example, ["a.com", "b.com"] is sent as the single value "a.com,b.com".
            values.put("list", TextUtils.join(",", list));
            // Only the exact mode "whitelist" targets the whitelist; any other mode, null
            // included, replaces the blacklist.
            getContentResolver().update("whitelist".equals(mode) ? SMARTURLFilteringProvider.URI_WHITELIST
                    : SMARTURLFilteringProvider.URI_BLACKLIST, values, null, null);
        }

        @Override
        public void registerCallBack(ISMARTVisoCallBack callBack) throws RemoteException {
            // While a callback is held, a second registration is refused without an exception;
            // registration becomes possible again once the holder's death monitor clears the
            // callback.
            if (SMARTVisoCallBackHolder.get().getSmartBoardCallBack() != null) {
                Log.e("SMARTVisoService", "registerCallback() aleady registered");
                return;
            }

            // Unlike the other methods, a failed identity check here throws SecurityException back
            // to the caller instead of returning quietly.
            if (!checkCallerIdentity(Binder.getCallingPid())) {
                Log.e("SMARTVisoService", "registerCallback() rejected");
                throw new SecurityException("Signature verification error");
            }

            Log.i("SMARTVisoService", "registerCallback() PID: " + Binder.getCallingPid());
            SMARTVisoCallBackHolder.get().setSmartBoardCallBack(callBack);
        }

        @Override
        public Map getBoardInfo() throws RemoteException {
            if (SMARTVisoCallBackHolder.get().getSmartBoardCallBack() == null
                    || !checkCallerIdentity(Binder.getCallingPid())) {
                Log.e("SMARTVisoService", "getBoardInfo() not authorized");
                // Unauthorised callers get null rather than an exception.
                return null;
            }

            if (Constants.DEBUG) {
                Log.d("SMARTVisoService", "getBoardInfo");
            }

            return BoardInfo.getAll(getApplicationContext());
        }

        @Override
        public void setBoardInfo(Map map) throws RemoteException {
            if (SMARTVisoCallBackHolder.get().getSmartBoardCallBack() == null
                    || !checkCallerIdentity(Binder.getCallingPid())) {
                Log.e("SMARTVisoService", "setBoardStringInfo() not authorized");
                return;
            }
            BoardInfo.setAll(getApplicationContext(), map);
        }

        @Override
        public String handleCommand(String type, Map data) {
            if (SMARTVisoCallBackHolder.get().getSmartBoardCallBack() == null
                    || !checkCallerIdentity(Binder.getCallingPid())) {
                Log.e("SMARTVisoService", "handleCommand() not authorized");
                return "Error during execution of command";
            }

            if (Constants.DEBUG) {
                Log.d("SMARTVisoService", "handleCommand type: " + type);
                for (Object key : data.keySet()) {
                    Log.d("SMARTVisoService", String.format("%s=%s", key, data.get(key)));
                }
            }
            try {
                // The factory returns null for types it does not handle, and that is reported as
                // "Not supported command" rather than as an error.
                ICommand cmd = mCommandFactory.build(type, data);
                if (cmd == null) {
                    return "Not supported command";
                }

                CommandContext ctx = new CommandContext(getApplicationContext(), mHandler, cmd.isForOwnerUser());
                // The command first runs here with this user's application context, and a non-null
                // result stops processing, so an owner-user command is forwarded only after it has
                // succeeded locally.
                String result = cmd.run(ctx);
                if (result != null) {
                    Log.w("SMARTVisoService", "Command type: " + type + " failed with result: " + result);
                    for (Object key : data.keySet()) {
                        Log.w("SMARTVisoService", String.format("%s=%s", key, data.get(key)));
                    }

                    return result;
                }

                // Commands for the owner user are re-run by the singleton service in the owner's context
                if (cmd.isForOwnerUser()) {
                    final ComponentName svcComponent = new ComponentName(SMARTVisoService.this, SMARTVisoServiceSingleton.class);
                    Intent intent = new Intent("ACTION_REMOTE_CMD");
                    intent.setComponent(svcComponent);
                    // The command must be Parcelable to travel in the intent; otherwise the cast
                    // throws ClassCastException, which the catch below turns into the generic
                    // error string.
                    intent.putExtra("EXTRA_REMOTE_CMD_ARGS", (Parcelable) cmd);
                    startServiceAsUser(intent, SMARTUserHandle.OWNER);
                }

                return null;
            } catch (Exception e) {
                Log.e("SMARTVisoService", "Exception in command: " + type, e);
                return "Error during execution of command";
            }
        }

        @Override
        public void setWallpaper(final String fileUri, final boolean isStretch) {
            if (SMARTVisoCallBackHolder.get().getSmartBoardCallBack() == null
                    || !checkCallerIdentity(Binder.getCallingPid())) {
                Log.e("SMARTVisoService", "setWallpaper() not authorized");
                return;
            }

            if (Constants.DEBUG) {
                Log.d("SMARTVisoService", "Set wallpaper fileUri: " + fileUri + " isStretch: " + isStretch);
            }

            // The URI is parsed on the binder thread, but saving and forwarding are posted to
            // mHandler, so this call returns before the wallpaper is cached and any failure is
            // only logged.
            final Uri wallpaperUri = Uri.parse(fileUri);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The file is copied to the cache first, and the singleton service then
                    // applies the cached wallpaper from the URI passed in the intent.
                    if (!WallpaperUtils.saveToCache(getApplicationContext(), wallpaperUri)) {
                        Log.e("SMARTVisoService", "setWallpaper: Failed to save to cache");
                        return;
                    }

                    final ComponentName svcComponent = new ComponentName(SMARTVisoService.this, SMARTVisoServiceSingleton.class);
                    Intent intent = new Intent("ACTION_WALLPAPER_SET");
                    intent.setComponent(svcComponent);
                    intent.putExtra("EXTRA_WALLPAPER_URI", wallpaperUri.toString());
                    // Carries the value of SMARTUserHandle.isDefaultUser() as evaluated in this
                    // process; the singleton reads it and defaults it to true if it is absent.
                    intent.putExtra("EXTRA_WALLPAPER_SCALER_SYNC", SMARTUserHandle.isDefaultUser());
                    startServiceAsUser(intent, SMARTUserHandle.OWNER);
                }
            });

        }
    };

    /**
     * Accepts a PID only when it maps to exactly one package, that package is com.belrorel.mdm,
     * and the trimmed signature hash equals the stored constant; a process shared by several
     * packages is rejected even if one of them matches.
     */
    private boolean checkCallerIdentity(int pid) {
        if (Constants.DEBUG) {
            Log.d("SMARTVisoService", "checkCallerIdentity PID: " + pid);
        }

        String[] pkg = PackageUtils.getPackageNames(getApplicationContext(), pid);

        if (pkg == null || pkg.length != 1) {
            Log.e("SMARTVisoService", "checkCallerIdentity rejected to packages: " + Arrays.toString(pkg));
            return false;
        }

        if (! "com.belrorel.mdm".equals(pkg[0])) {
            Log.e("SMARTVisoService", "checkCallerIdentity rejected to the unauthorized package: " + pkg[0]);
            return false;
        }

        String hash = PackageUtils.getSignatureHash(getApplicationContext(), pkg[0]).trim();
        if (!TextUtils.equals("WCEH8x1oMIkRGztXYh9byOtFrhw=", hash)) {
            Log.e("SMARTVisoService", "checkCallerIdentity rejected to the package: " + pkg[0] + " due to wrong hash:" + hash);
            return false;
        }
        return true;
    }
}
