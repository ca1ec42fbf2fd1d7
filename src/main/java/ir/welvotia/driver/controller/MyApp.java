package ir.welvotia.driver.controller;

import app.core.SettingsStore;
import app.core.ToastTask;

import config.FinancialListFragment;
import app.config.FlagDelegate;
import config.PluginConfig;
import config.ReportConfigBuilder;
import config.SenderConfigBuilder;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.state.AppState;
import ui.ThemeDelegate;

import dex.DexInstaller;

import ir.welvotia.driver.controller.webSocket.DingiAutoStartBootComplete;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import internal.ConstructorMarker;

import collections.Lists;

import org.acra.ACRA;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

import reflect.PropertyRef;

import resources.BuildInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ir.welvotia.driver.model.BasicInfo;

import base.AppComponent;

public class MyApp extends Application implements AppComponent {
    /**
     * appContext, mainHandler, prefs and appDataDir stay null until onCreate has run.
     */
    public static AppState appHelper;
    public static Context appContext;
    public static Handler mainHandler;
    public static SettingsStore prefs;
    public static String appDataDir;
    public static SweetAlertDialog dialogBuilder;
    public static int mode;
    /**
     * Set by the base activity: false while one of the app's screens is resumed.
     */
    public static boolean isInBackGround = true;
    public static BasicInfo basicInfo;

    /**
     * A screen of the app is in front and can show a dialog.
     */
    public static boolean hasActiveActivity() {
        return appHelper != null && !isInBackGround;
    }

    /**
     * Both toast helpers post to the main looper, so any thread may call them, but only after
     * onCreate has set mainHandler. The second ToastTask argument is the only difference from
     * postTextAlt.
     */
    public static void postText(String text) {
        mainHandler.post(new ToastTask(text, 1));
    }

    /**
     * This asks for this process's own importance. Any level other than IMPORTANCE_FOREGROUND,
     * such as visible or service, counts as not in the foreground.
     */
    public static boolean isInForeground() {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        return (appProcessInfo.importance ==
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
    }

    public static void postTextAlt(String text) {
        mainHandler.post(new ToastTask(text, 0));
    }

    /**
     * The base context is attached first because getApplicationInfo below reads through it.
     */
    public final void installMultiDex(Context base) {
        super.attachBaseContext(base);
        HashSet installedApks = DexInstaller.installedApks;
        Log.i("MultiDex", "Installing application");
        // Nothing is patched when the runtime already loads every dex file itself.
        if (DexInstaller.vmMultiDexCapable) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                // A missing ApplicationInfo ends the install quietly instead of failing startup.
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    return;
                }
                DexInstaller.install(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
            } catch (Exception e) {
                // Any other failure aborts startup. The cause goes only to the log, and the
                // rethrown exception carries just its message.
                Log.e("MultiDex", "MultiDex installation failure", e);
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
            Log.i("MultiDex", "install done");
        }
    }

    @Override
    public final void attachBaseContext(final Context base) {
        // Multidex is installed before anything else here, so that classes outside the primary dex
        // file can load.
        try {
            installMultiDex(base);
            final ReportConfigBuilder config = new ReportConfigBuilder();
            PropertyRef[] properties = ReportConfigBuilder.PROPERTIES;

            // each delegate keeps its value and is told of every change
            PropertyRef configClassProperty = properties[14];
            // Index 14 of PROPERTIES is the entry handed to onChange for configClass. The index
            // and the delegate must stay paired, and the same holds for 24 and 27 below.
            FlagDelegate configClass = config.configClass;
            Object oldConfigClass = configClass.value;
            configClass.value = BuildInfo.class;
            configClass.onChange(configClassProperty, oldConfigClass, BuildInfo.class);

            StringFormat format = StringFormat.JSON;
            PropertyRef formatProperty = properties[24];
            FlagDelegate reportFormat = config.reportFormat;
            Object oldFormat = reportFormat.value;
            reportFormat.value = format;
            reportFormat.onChange(formatProperty, oldFormat, format);

            SenderConfigBuilder sender = new SenderConfigBuilder();
            sender.uri = "https://reports.example/api/driver/v3/crash-report";

            // the sender configuration is built through its 17-argument constructor
            Class<FinancialListFragment> senderClass = FinancialListFragment.class;
            // getConstructor matches a public constructor by exact parameter types, in order. Any
            // mismatch throws NoSuchMethodException.
            Class[] parameterTypes = new Class[17];
            Class<Boolean> booleanType = boolean.class;
            parameterTypes[0] = booleanType;
            parameterTypes[1] = String.class;
            parameterTypes[2] = String.class;
            parameterTypes[3] = String.class;
            parameterTypes[4] = HttpSender.Method.class;
            Class<Integer> intType = int.class;
            parameterTypes[5] = intType;
            parameterTypes[6] = intType;
            parameterTypes[7] = booleanType;
            parameterTypes[8] = Class.class;
            parameterTypes[9] = String.class;
            parameterTypes[10] = Integer.class;
            parameterTypes[11] = String.class;
            parameterTypes[12] = booleanType;
            parameterTypes[13] = List.class;
            parameterTypes[14] = Map.class;
            parameterTypes[15] = intType;
            parameterTypes[16] = ConstructorMarker.class;
            Constructor<FinancialListFragment> constructor = senderClass.getConstructor(parameterTypes);

            PropertyRef[] senderProperties = SenderConfigBuilder.PROPERTIES;
            Boolean enabledValue = (Boolean) sender.enabled.getValue(senderProperties[0]);
            // Unset boolean and int properties become false and 0 before they are passed on.
            // Object-typed ones stay null.
            Boolean enabled = enabledValue != null ? enabledValue.booleanValue() : false;
            String uri = sender.uri;
            String login = (String) sender.login.getValue(senderProperties[1]);
            String password = (String) sender.password.getValue(senderProperties[2]);
            HttpSender.Method httpMethod = (HttpSender.Method) sender.httpMethod.getValue(senderProperties[3]);
            Integer connectionTimeoutValue = (Integer) sender.connectionTimeout.getValue(senderProperties[4]);
            Integer connectionTimeout = connectionTimeoutValue != null ? connectionTimeoutValue.intValue() : 0;
            Integer socketTimeoutValue = (Integer) sender.socketTimeout.getValue(senderProperties[5]);
            Integer socketTimeout = socketTimeoutValue != null ? socketTimeoutValue.intValue() : 0;
            Boolean dropOnTimeoutValue = (Boolean) sender.dropOnTimeout.getValue(senderProperties[6]);
            Boolean dropOnTimeout = dropOnTimeoutValue != null ? dropOnTimeoutValue.booleanValue() : false;
            Class keyStoreFactory = (Class) sender.keyStoreFactory.getValue(senderProperties[7]);
            String certificatePath = (String) sender.certificatePath.getValue(senderProperties[8]);
            Integer certificateRes = (Integer) sender.certificateRes.getValue(senderProperties[9]);
            String certificateType = (String) sender.certificateType.getValue(senderProperties[10]);
            Boolean compressValue = (Boolean) sender.compress.getValue(senderProperties[11]);
            Boolean compress = compressValue != null ? compressValue.booleanValue() : false;
            List protocols = (List) sender.protocols.getValue(senderProperties[12]);
            // sender.flags fills the int slot at position 15, and the ConstructorMarker slot gets
            // null.
            Object senderConfig = constructor.newInstance(enabled, uri, login, password, httpMethod, connectionTimeout,
                    socketTimeout, dropOnTimeout, keyStoreFactory, certificatePath, certificateRes, certificateType,
                    compress, protocols, (Map) sender.headers.getValue(senderProperties[13]), sender.flags, null);
            // This wraps the single sender config in a one-element list.
            List configurations = Lists.listOf((new PluginConfig[]{(FinancialListFragment) senderConfig})[0]);

            PropertyRef configurationsProperty = properties[27];
            FlagDelegate configurationsDelegate = config.configurations;
            Object oldConfigurations = configurationsDelegate.value;
            configurationsDelegate.value = configurations;
            configurationsDelegate.onChange(configurationsProperty, oldConfigurations, configurations);
            // ACRA.init runs only after all three delegates are set, so it sees the finished
            // config.
            ACRA.init(this, config);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());

        SettingsStore settings = new SettingsStore();
        // Mode 0 is Context.MODE_PRIVATE. The editor is taken from the same prefs object.
        settings.editor = (settings.prefs = appContext.getSharedPreferences(SettingsStore.PREFS_NAME, 0)).edit();
        prefs = settings;

        // Driver id 0, 1 or 2 is passed straight through as the night mode, and any other value
        // gives -1.
        if (settings.getDriverId() == 2) {
            ThemeDelegate.setNightMode(2);
        } else if (prefs.getDriverId() == 1) {
            ThemeDelegate.setNightMode(1);
        } else if (prefs.getDriverId() == 0) {
            ThemeDelegate.setNightMode(0);
        } else {
            ThemeDelegate.setNightMode(-1);
        }
        BroadcastReceiver br = new DingiAutoStartBootComplete();

        // Registered at runtime, this receiver hears connectivity changes only while this process
        // is alive.
        this.registerReceiver(br,
                new IntentFilter(
                        "android.net.conn.CONNECTIVITY_CHANGE"));
        // appDataDir ends with a slash so callers can append a file name directly. mkdirs also
        // creates any missing parents.
        appDataDir = getFilesDir() + "/welvotia/";
        new File(appDataDir).mkdirs();
        new File(appDataDir).mkdir();
    }

    // rethrows checked exceptions of the reflective calls unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
