/*
 * Runs work that SMARTVisoService sends as started intents, so it executes as whichever user the
 * sender starts it under, which is the owner user for both actions sent to it.
 * ACTION_WALLPAPER_SET applies a cached wallpaper, and ACTION_REMOTE_CMD runs a parcelled command
 * on the main thread. Every path, including unknown actions, returns START_STICKY.
 */
package com.norletor.remotemanager.viso;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;

import com.norletor.remotemanager.Constants;
import com.norletor.remotemanager.command.CommandContext;
import com.norletor.remotemanager.command.ICommand;
import com.norletor.remotemanager.utils.WallpaperUtils;

public class SMARTVisoServiceSingleton extends Service {

    private Handler mHandler;

    /**
     * Returning null means clients cannot bind, so the service is reached only through started
     * intents.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        Log.d("SMARTVisoServiceSingleton", "onCreate");
        mHandler = new Handler();
    }

    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent; action then stays null and the call falls
        // through to the final return.
        final String action = intent != null ? intent.getAction() : null;

        if (Constants.DEBUG) {
            Log.d("SMARTVisoServiceSingleton", "onStartCommand action: " + action);
        }

        if ("ACTION_WALLPAPER_SET".equals(action)) {
            // Defaults to true when the sender omitted the flag.
            final boolean isScalerSync = intent.getBooleanExtra("EXTRA_WALLPAPER_SCALER_SYNC", true);
            final String wallpaper = intent.getStringExtra("EXTRA_WALLPAPER_URI");

            if (Constants.DEBUG) {
                Log.d("SMARTVisoServiceSingleton", "Set wallpaper URI: " + wallpaper);
            }

            if (wallpaper != null) {
                WallpaperUtils.setCachedWallpaper(getApplicationContext(), Uri.parse(wallpaper), isScalerSync);
            }

            return START_STICKY;
        } else if ("ACTION_REMOTE_CMD".equals(action)) {
            Parcelable parc = intent.getParcelableExtra("EXTRA_REMOTE_CMD_ARGS");
            // The instanceof check also rejects a missing extra, because null is never an instance
            // of any type.
            if (!(parc instanceof ICommand)) {
                Log.e("SMARTVisoServiceSingleton", "EXTRA_REMOTE_CMD_ARGS should be an instance of ICommand");
                return START_STICKY;
            }

            ICommand cmd = (ICommand) parc;
            if (Constants.DEBUG) {
                Log.d("SMARTVisoServiceSingleton", "Execute remote command: " + cmd);
            }

            // Passes false for the owner-user flag, and this service has no forwarding step, so it
            // does not send the command on again.
            CommandContext ctx = new CommandContext(getApplicationContext(), mHandler, false);
            String result = cmd.run(ctx);

            // Failures are only logged, because the sender has already returned its own result and
            // never learns of them.
            if (result != null) {
                Log.e("SMARTVisoServiceSingleton", "Execution of remote command failed: " + cmd + " with result: " + result);
            }
            return START_STICKY;
        }

        return START_STICKY;
    }
}
