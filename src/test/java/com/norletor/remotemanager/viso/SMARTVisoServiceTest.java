/*
 * Tests the service that the client binds to, with the caller's identity set through the running
 * process list that PackageUtils.getPackageNames reads. Each test binds through onBind and calls
 * the returned object directly. Most tests register a callback straight into
 * SMARTVisoCallBackHolder and then call as an unrelated package, which proves that the caller
 * check alone causes the refusal. Other tests call the helper classes directly to check the real
 * work, and start SMARTVisoServiceSingleton with the intents that reach the owner user. endClient
 * clears the holder after each test so that no registration leaks into the next.
 */
package com.norletor.remotemanager.viso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.provider.Settings;

import com.belrorel.smart.ISMARTVisoCallBack;
import com.belrorel.smart.ISMARTVisoService;
import com.norletor.commonframework.provider.AdvancedSettings;
import com.norletor.remotemanager.FakeSystemServices;
import com.norletor.remotemanager.command.CommandContext;
import com.norletor.remotemanager.command.CommandFactory;
import com.norletor.remotemanager.command.ICommand;
import com.norletor.remotemanager.common.BoardInfo;
import com.norletor.remotemanager.sharedfilesprovider.SMARTSharedFiles;
import com.norletor.remotemanager.utils.WallpaperUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SMARTVisoServiceTest {
    /**
     * The only command type that CommandFactory can build.
     */
    private static final String ENABLE_DISABLE = "com.belrorel.entities.commands.CommandDisableEnablePackage";

    private final Application app = RuntimeEnvironment.getApplication();
    private ClientCallBack registered;

    /** The client's callback; its death recipient is kept so that the test can end the client. */
    static class ClientCallBack extends ISMARTVisoCallBack.Stub {
        List<String> allowed;
        List<String> delegated;
        IBinder.DeathRecipient death;

        public void setAllowedOpsList(List<String> list) {
            allowed = list;
        }

        public void setDelegatedCommandsList(List<String> list) {
            delegated = list;
        }

        /**
         * Keeps the recipient instead of linking it, so a test can end the client by calling
         * binderDied itself.
         */
        @Override
        public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
            death = recipient;
        }
    }

    @After
    public void endClient() {
        if (registered != null) {
            // The holder outlives a single test, so the registration must be ended here or later
            // tests would see the callback.
            registered.death.binderDied();
        }
    }

    /** Starts the service as the system does and binds it, with the caller's process holding the package. */
    private ISMARTVisoService bindAsCaller(String callerPackage) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // One process whose pid is this process's pid and whose package list holds only
        // callerPackage, so the service resolves the calling pid to that package.
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(callerPackage, Process.myPid(), new String[] {callerPackage})));
        // onBind returns the service's local implementation, so calls skip parceling and any
        // SecurityException reaches the test directly.
        return (ISMARTVisoService) Robolectric.buildService(SMARTVisoService.class).create().get().onBind(new Intent());
    }

    /** Registers a callback behind the caller check, so that a refusal comes from the check itself. */
    private void registerBehindTheCheck() {
        registered = new ClientCallBack();
        // Bypasses registerCallBack and its caller check; the holder sends the command lists to
        // the callback at this point, as the next test shows.
        SMARTVisoCallBackHolder.get().setSmartBoardCallBack(registered);
    }

    private ShadowContentResolver resolver() {
        return shadowOf(app.getContentResolver());
    }

    @Test
    public void startedServiceRefusesACallerThatIsNotTheClient() throws Exception {
        ISMARTVisoService service = bindAsCaller("com.example.other");
        // A refused caller gets null from getBoardInfo rather than an exception, while
        // registerCallBack throws.
        assertNull(service.getBoardInfo());
        try {
            service.registerCallBack(new ClientCallBack());
            fail("registerCallBack accepted another package");
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void registrationRefusesAClientWithAnotherCertificateAndKeepsTheCallBackUntilItDies() throws Exception {
        PackageInfo client = new PackageInfo();
        client.packageName = "com.belrorel.mdm";
        // The client package name matches but its certificate hash differs from the expected one,
        // so the signature check must fail.
        client.signatures = new Signature[] {new Signature("0102030405")};
        shadowOf(app.getPackageManager()).installPackage(client);
        ISMARTVisoService service = bindAsCaller("com.belrorel.mdm");
        try {
            service.registerCallBack(new ClientCallBack());
            fail("registerCallBack accepted another certificate");
        } catch (SecurityException expected) {
        }
        // A refused registration leaves the holder empty.
        assertNull(SMARTVisoCallBackHolder.get().getSmartBoardCallBack());

        registerBehindTheCheck();
        assertSame(registered, SMARTVisoCallBackHolder.get().getSmartBoardCallBack());
        // The test expects 17 allowed command types, delivered when the callback is placed in the
        // holder.
        assertEquals(17, registered.allowed.size());
        assertTrue(registered.allowed.contains("com.belrorel.entities.commands.CommandWipeData"));
        // The delegated list arrives in this exact order and includes the enable/disable type that
        // CommandFactory builds.
        assertEquals(Arrays.asList("com.belrorel.entities.commands.CommandRemoteExec",
                "com.belrorel.entities.commands.CommandCustom", ENABLE_DISABLE), registered.delegated);
        // A registered callback does not let a wrongly signed caller through: the check runs again
        // on every call.
        assertNull(service.getBoardInfo());

        registered.death.binderDied();
        registered = null;
        // binderDied clears the holder, which is how a dying client is dropped.
        assertNull(SMARTVisoCallBackHolder.get().getSmartBoardCallBack());
    }

    @Test
    public void boardInfoIsReadFromTheBoardNameAndFirmwareInventory() throws Exception {
        registerBehindTheCheck();
        // The caller check applies to board info even while a callback is registered.
        assertNull(bindAsCaller("com.example.other").getBoardInfo());

        Map info = BoardInfo.getAll(app);
        assertEquals("0.0.0.0", info.get("about_touch_ver"));
        assertEquals("0.0.0.0", info.get("about_scaler_ver"));
        assertTrue(info.containsKey("about_build_ver"));

        AdvancedSettings.setBoardName(app, "Room 12");
        // firmware_list holds comma-separated ids, and each id's version is read from
        // firmware_version_<id>; the test expects id 259 as the touch version and 513 as the
        // scaler version.
        Settings.Global.putString(app.getContentResolver(), "firmware_list", "259,513");
        Settings.Global.putString(app.getContentResolver(), "firmware_version_259", "1.2.3.4");
        Settings.Global.putString(app.getContentResolver(), "firmware_version_513", "5.6.7.8");
        info = BoardInfo.getAll(app);
        assertEquals("Room 12", info.get("setup_name"));
        assertEquals("1.2.3.4", info.get("about_touch_ver"));
        assertEquals("5.6.7.8", info.get("about_scaler_ver"));
    }

    /**
     * Collects "uri=value" pairs into a sorted set, so the check ignores the order of writes and
     * repeated identical writes.
     */
    private TreeSet<String> updates() {
        TreeSet<String> updates = new TreeSet<String>();
        for (ShadowContentResolver.UpdateStatement statement : resolver().getUpdateStatements()) {
            updates.add(statement.getUri() + "=" + statement.getContentValues().get("value"));
        }
        return updates;
    }

    @Test
    public void boardInfoIsWrittenToTheProviderOfEachKey() throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("app_launcher_browser", true);
        map.put("app_whiteboard_library_expirity", "For 1 month");
        map.put("sys_security_cleanup_policy", "Auto clean up after 2h");
        map.put("sys_update_channel", "Beta Channel");
        map.put("setup_name", "Board A");
        registerBehindTheCheck();
        bindAsCaller("com.example.other").setBoardInfo(map);
        // A refused caller's map produces no provider write and leaves the board name unset.
        assertTrue(resolver().getUpdateStatements().isEmpty());
        assertNull(AdvancedSettings.getBoardName(app, null));

        map.put("media_volume", 3);
        map.put("app_launcher_unknown", true);
        map.put("sys_update_unknown", "x");
        // The extra keys show that unknown names and media_volume produce no entry among the
        // updates checked below.
        BoardInfo.setAll(app, map);
        // "Auto clean up after 2h" is written as 7200, which is 2 × 3600 seconds; "For 1 month"
        // becomes "For 1 Month" and also switches enableLibrary on; setup_name goes to
        // AdvancedSettings instead of a resolver update.
        assertEquals(new TreeSet<String>(Arrays.asList(
                "content://com.android.settings.provider.SMARTPickerProvider/Settings/chromium_channel=true",
                "content://com.norletor.iqplayer.settings/Settings/libraryEntryLifetime=For 1 Month",
                "content://com.norletor.iqplayer.settings/Settings/enableLibrary=true",
                "content://com.norletor.utilitysettingsprovider.security/Settings/board_reset_policy_key=7200",
                "content://com.norletor.updatesettingsprovider/Settings/UpdateChannel=1")), updates());
        assertEquals("Board A", AdvancedSettings.getBoardName(app, null));
    }

    @Test
    public void commandIsCheckedThenRunForRealByTheSingletonForEveryUser() throws Exception {
        FakeSystemServices.install();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("packageName", "com.example.app");
        data.put("enablePackage", false);
        registerBehindTheCheck();
        // A refused caller gets an error string back instead of a thrown exception.
        assertEquals("Error during execution of command", bindAsCaller("com.example.other").handleCommand(ENABLE_DISABLE, data));
        assertNull(new CommandFactory().build("com.belrorel.entities.commands.CommandWipeData", data));

        PackageInfo system = new PackageInfo();
        system.packageName = "com.example.system";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(system);
        CommandContext dryRun = new CommandContext(app, new Handler(), true);
        data.put("packageName", "com.example.system");
        // The dry run refuses a package whose flags include FLAG_SYSTEM and returns the reason as
        // a string.
        assertEquals("system app can not be disabled", new CommandFactory().build(ENABLE_DISABLE, data).run(dryRun));
        data.put("packageName", "com.example.app");
        ICommand cmd = new CommandFactory().build(ENABLE_DISABLE, data);
        assertTrue(cmd.isForOwnerUser());
        assertNull(cmd.run(dryRun));
        // A dry run, even one that accepts the command, sets no package state.
        assertTrue(FakeSystemServices.ENABLED_SETTINGS.isEmpty());

        // The intent crosses to the owner user as a parcel.
        Intent sent = new Intent("ACTION_REMOTE_CMD").putExtra("EXTRA_REMOTE_CMD_ARGS", (android.os.Parcelable) cmd);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Writing and reading the Intent through a parcel copies the command, just as a cross-user
        // send would.
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // Without the test's class loader the command class could not be rebuilt when the extras
        // are read.
        received.setExtrasClassLoader(getClass().getClassLoader());
        Robolectric.buildService(SMARTVisoServiceSingleton.class, received).create().startCommand(0, 1);
        // The singleton's work is posted to the main looper, so it is idled before the states are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // State 2 is recorded for user 10 as well, so commands reach stopped users too, unlike the
        // broadcast in the application test.
        assertEquals(Arrays.asList("com.example.app 2 0", "com.example.app 2 10"), FakeSystemServices.ENABLED_SETTINGS);
    }

    @Test
    public void wallpaperIsCachedSharedAndHandedToTheWallpaperApp() throws Exception {
        File image = new File(app.getCacheDir(), "image.png");
        byte[] bytes = {1, 2, 3, 4, 5};
        FileOutputStream out = new FileOutputStream(image);
        out.write(bytes);
        out.close();
        registerBehindTheCheck();
        bindAsCaller("com.example.other").setWallpaper(Uri.fromFile(image).toString(), true);
        shadowOf(Looper.getMainLooper()).idle();
        // A refused caller neither caches the file nor starts any service.
        assertFalse(SMARTSharedFiles.getWallpaperFile(app).exists());
        assertNull(shadowOf(app).getNextStartedService());

        // A missing source file makes saveToCache return false instead of throwing.
        assertFalse(WallpaperUtils.saveToCache(app, Uri.fromFile(new File(app.getCacheDir(), "missing.png"))));
        assertTrue(WallpaperUtils.saveToCache(app, Uri.fromFile(image)));
        InputStream shared = app.getContentResolver().openInputStream(SMARTSharedFiles.getWallpaperUri());
        byte[] read = new byte[16];
        // The 16-byte buffer is larger than the file, so one read returns all 5 cached bytes.
        assertEquals(bytes.length, shared.read(read));
        shared.close();
        assertArrayEquals(bytes, Arrays.copyOf(read, bytes.length));

        Intent intent = new Intent("ACTION_WALLPAPER_SET")
                .putExtra("EXTRA_WALLPAPER_URI", Uri.fromFile(image).toString())
                .putExtra("EXTRA_WALLPAPER_SCALER_SYNC", false);
        // Started directly with the intent that the service sends after caching.
        Robolectric.buildService(SMARTVisoServiceSingleton.class, intent).create().startCommand(0, 1);
        ShadowContentResolver.UpdateStatement update = resolver().getUpdateStatements().get(0);
        assertEquals("content://com.norletor.wallpaper.WallpaperProvider/current", update.getUri().toString());
        ContentValues values = update.getContentValues();
        // The wallpaper app receives the shared provider URI, not the file URI that was given, so
        // it reads the cached copy.
        assertEquals(SMARTSharedFiles.getWallpaperUri().toString(), values.getAsString("original"));
        assertEquals(Boolean.FALSE, values.getAsBoolean("scaler_sync"));
    }

    @Test
    public void urlListOfARefusedCallerIsNotWritten() throws Exception {
        registerBehindTheCheck();
        bindAsCaller("com.example.other").updateUrlBlockList(new ArrayList<String>(Arrays.asList("a.com", "b.org")), "whitelist");
        // Neither a provider write nor the list file appears for a refused caller.
        assertTrue(resolver().getUpdateStatements().isEmpty());
        assertFalse(app.getFileStreamPath("whitelist.txt").exists());
    }
}
