package ir.welvotia.driver.controller;

import app.core.SettingsStore;
import app.core.ToastTask;

import org.acra.config.Configuration;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.config.HttpSenderConfiguration;
import org.acra.config.HttpSenderConfigurationBuilder;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import app.state.AppState;
import androidx.appcompat.app.AppCompatDelegate;

import androidx.multidex.MultiDex;

import ir.welvotia.driver.controller.webSocket.DingiAutoStartBootComplete;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.CollectionsKt;

import org.acra.ACRA;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

import resources.BuildInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ir.welvotia.driver.model.BasicInfo;

public class MyApp extends Application implements ComponentCallbacks2 {
    /**
     * mainHandler, prefs and appDataDir stay null until onCreate has run; appContext is the base
     * context from attachBaseContext until onCreate sets the application context.
     */
    public static AppState currentActivity;
    public static Context appContext;
    public static Handler mainHandler;
    public static SettingsStore prefs;
    public static String appDataDir;
    public static SweetAlertDialog noInternetDialog;
    public static int connectionFailures;
    /**
     * Set by the base activity: false while one of the app's screens is resumed.
     */
    public static boolean isInBackGround = true;
    public static BasicInfo basicInfo;

    /**
     * A screen of the app is in front and can show a dialog.
     */
    public static boolean hasActiveActivity() {
        return currentActivity != null && !isInBackGround;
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
     * The base context is attached first because MultiDex.install below reads through it.
     */
    public final void installMultiDex(Context base) {
        super.attachBaseContext(base);
        // Nothing is patched when the runtime already loads every dex file itself. A missing
        // ApplicationInfo (a test context) ends the install quietly; any other failure aborts
        // startup.
        MultiDex.install(this);
    }

    @Override
    public final void attachBaseContext(final Context base) {
        // Multidex is installed before anything else here, so that classes outside the primary dex
        // file can load.
        try {
            installMultiDex(base);
            final CoreConfigurationBuilder config = new CoreConfigurationBuilder();

            // each setter keeps the value in the builder's delegate, which clears the property's
            // defaults bit (14, 24 and 27 here)
            config.setBuildConfigClass(BuildInfo.class);

            config.setReportFormat(StringFormat.JSON);

            HttpSenderConfigurationBuilder sender = new HttpSenderConfigurationBuilder();
            // on the server of the stored base URL (key56), as the Retrofit client and the socket use it
            appContext = base;
            SettingsStore settings = new SettingsStore();
            settings.prefs = base.getSharedPreferences(SettingsStore.PREFS_NAME, Context.MODE_PRIVATE);
            sender.setUri(settings.getBaseUrl() + "/api/driver/v3/crash-report");

            // the sender configuration is built through its 18-argument constructor
            // getConstructor matches a public constructor by exact parameter types, in order. Any
            // mismatch throws NoSuchMethodException.
            Class[] parameterTypes = new Class[18];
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
            parameterTypes[13] = booleanType;
            parameterTypes[14] = List.class;
            parameterTypes[15] = Map.class;
            parameterTypes[16] = intType;
            parameterTypes[17] = DefaultConstructorMarker.class;
            Constructor<HttpSenderConfiguration> constructor = HttpSenderConfiguration.class.getConstructor(parameterTypes);

            Boolean enabledValue = sender.getEnabled();
            // Unset boolean and int properties become false and 0 before they are passed on.
            // Object-typed ones stay null.
            Boolean enabled = enabledValue != null ? enabledValue.booleanValue() : false;
            String uri = sender.getUri();
            String login = sender.getBasicAuthLogin();
            String password = sender.getBasicAuthPassword();
            HttpSender.Method httpMethod = sender.getHttpMethod();
            Integer connectionTimeoutValue = sender.getConnectionTimeout();
            Integer connectionTimeout = connectionTimeoutValue != null ? connectionTimeoutValue.intValue() : 0;
            Integer socketTimeoutValue = sender.getSocketTimeout();
            Integer socketTimeout = socketTimeoutValue != null ? socketTimeoutValue.intValue() : 0;
            Boolean dropOnTimeoutValue = sender.getDropReportsOnTimeout();
            Boolean dropOnTimeout = dropOnTimeoutValue != null ? dropOnTimeoutValue.booleanValue() : false;
            Class keyStoreFactory = sender.getKeyStoreFactoryClass();
            String certificatePath = sender.getCertificatePath();
            Integer certificateRes = sender.getResCertificate();
            String certificateType = sender.getCertificateType();
            Boolean compressValue = sender.getCompress();
            Boolean compress = compressValue != null ? compressValue.booleanValue() : false;
            Boolean chunkedValue = sender.getChunked();
            Boolean chunked = chunkedValue != null ? chunkedValue.booleanValue() : false;
            List protocols = sender.getTlsProtocols();
            // the builder's defaults bit field fills the int slot at position 16, and the
            // DefaultConstructorMarker slot gets null.
            Field flags = HttpSenderConfigurationBuilder.class.getDeclaredField("_defaultsBitField0");
            flags.setAccessible(true);
            Object senderConfig = constructor.newInstance(enabled, uri, login, password, httpMethod, connectionTimeout,
                    socketTimeout, dropOnTimeout, keyStoreFactory, certificatePath, certificateRes, certificateType,
                    compress, chunked, protocols, sender.getHttpHeaders(), flags.getInt(sender), null);
            // This wraps the single sender config in a one-element list.
            List configurations = CollectionsKt.listOf((Configuration) senderConfig);

            config.setPluginConfigurations(configurations);
            // ACRA.init runs only after all three properties are set, so it sees the finished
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
        // The editor is taken from the same prefs object.
        settings.editor = (settings.prefs = appContext.getSharedPreferences(SettingsStore.PREFS_NAME, Context.MODE_PRIVATE)).edit();
        prefs = settings;

        // The stored night mode 2, 1 or 0 picks night, day or by time; any other value follows the
        // system.
        if (settings.getNightMode() == 2) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (prefs.getNightMode() == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (prefs.getNightMode() == 0) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_TIME);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }

        // Registered at runtime, this receiver hears connectivity changes only while this process
        // is alive.
        this.registerReceiver(new DingiAutoStartBootComplete(),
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
