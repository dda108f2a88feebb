/*
 * Keeps the one registered management callback for the process and configures it when it is
 * registered. SMARTVisoService checks getSmartBoardCallBack for null to decide whether its calls
 * are allowed and whether a new registration is accepted. A death recipient clears the callback
 * when the remote process dies, which reopens registration.
 */
package com.norletor.remotemanager.viso;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.belrorel.smart.ISMARTVisoCallBack;

import java.util.Arrays;

public class SMARTVisoCallBackHolder {
    private ISMARTVisoCallBack smartBoardCallBack;
    private DeathMonitor mDeathMonitor;
    /**
     * Operation names sent to the callback as its allowed list when it is registered.
     */
    private static String[] ALLOWED_COMMANDS = {
        "RemoteControl",
        "com.belrorel.entities.commands.CommandAdvancedMessaging",
        "com.belrorel.entities.commands.CommandPopupMessage",
        "com.belrorel.entities.commands.CommandRemoteExec",
        "com.belrorel.entities.commands.CommandRemoteSettings",
        "com.belrorel.entities.commands.CommandRestartDevice",
        "com.belrorel.entities.commands.CommandSendFile",
        "com.belrorel.entities.commands.CommandSendPref",
        "com.belrorel.entities.commands.CommandSiren",
        "com.belrorel.entities.commands.CommandWipeData",
        "com.belrorel.entities.commands.CommandWorkflow",
        "com.belrorel.entities.commands.CommandfilesBundle",
        "com.belrorel.entities.commands.CommandStopPackage",
        "com.belrorel.entities.commands.CommandUninstallPackage",
        "com.belrorel.entities.commands.CommandUninstallPackages",
        "com.belrorel.entities.commands.CommandDisableEnablePackage",
        "com.belrorel.entities.commands.CommandCustom"
    };

    /**
     * Each entry here also appears in ALLOWED_COMMANDS; this list is sent to the callback
     * separately as the delegated commands.
     */
    private static String[] DELEGATED_COMMANDS = {
            "com.belrorel.entities.commands.CommandRemoteExec",
            "com.belrorel.entities.commands.CommandCustom",
            "com.belrorel.entities.commands.CommandDisableEnablePackage"
    };

    private SMARTVisoCallBackHolder() {
    }

    /**
     * Holder is initialised on the first call, so the instance is created lazily, and class
     * initialisation ensures there is a single instance across threads.
     */
    public static SMARTVisoCallBackHolder get() {
        return Holder.INSTANCE;
    }

    public ISMARTVisoCallBack getSmartBoardCallBack() {
        return smartBoardCallBack;
    }

    /**
     * The callback is stored only after linkToDeath and both list pushes succeed. If any of them
     * throws RemoteException, the field keeps its old value, which registerCallBack only allows to
     * be null here, so registration stays open.
     */
    public void setSmartBoardCallBack(ISMARTVisoCallBack smartBoardCallBack) {
        try {
            mDeathMonitor = new DeathMonitor();
            // Linking before storing means that a callback whose process has already died fails
            // here with RemoteException instead of being kept.
            smartBoardCallBack.asBinder().linkToDeath(mDeathMonitor, 1);
            smartBoardCallBack.setAllowedOpsList(Arrays.asList(SMARTVisoCallBackHolder.ALLOWED_COMMANDS));
            smartBoardCallBack.setDelegatedCommandsList(Arrays.asList(SMARTVisoCallBackHolder.DELEGATED_COMMANDS));
        } catch (RemoteException e) {
            Log.e("SMARTVisoCallBackHolder", "Failed to set callback up: " + smartBoardCallBack);
            return;
        }

        Log.d("SMARTVisoCallBackHolder", "Set callback up: " + smartBoardCallBack);
        this.smartBoardCallBack = smartBoardCallBack;
    }

    private final class DeathMonitor implements IBinder.DeathRecipient {

        @Override
        public void binderDied() {
            Log.d("SMARTVisoCallBackHolder", "DeathMonitor: clear callback");
            // Clearing the field makes every guarded service call fail authorisation until a new
            // callback registers.
            smartBoardCallBack = null;
            mDeathMonitor = null;
        }
    }

    public static class Holder {
        static final SMARTVisoCallBackHolder INSTANCE = new SMARTVisoCallBackHolder();
    }
}
