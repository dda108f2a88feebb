/*
 * Carries the Android context, a Handler and the dry-run flag into ICommand.run; in a dry run the
 * command only checks its input, and the tests show it then touches no package state.
 */
package com.norletor.remotemanager.command;

import android.content.Context;
import android.os.Handler;

public class CommandContext {
    private final Context mContext;
    private final Handler mHandler;
    private final boolean mDryRun;

    public CommandContext(Context context, Handler handler, boolean dryRun) {
        mContext = context;
        mHandler = handler;
        mDryRun = dryRun;
    }

    public Context getContext() {
        return mContext;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public boolean isDryRun() {
        return mDryRun;
    }
}
