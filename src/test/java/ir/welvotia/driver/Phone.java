package ir.welvotia.driver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import app.callbacks.MainCallbackHandler;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import io.socket.client.Socket;
import io.socket.thread.EventThread;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.controller.services.LocationFinder;
import ir.welvotia.driver.view.activities.GetTripActivity;
import ir.welvotia.driver.view.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSettings;

import stub.server.StubServer;

/**
 * The phone the start command and the job tests run the app on, under Robolectric: it has granted
 * the app's permissions, has GPS on and gets its fixes through Robolectric's location shadow, and
 * it opens the activities the app starts. The app reaches the stub server from stubs/ through its
 * own base-URL setting.
 */
public final class Phone {

    public static StubServer server;

    /** The app's location service as the host holds it: built, and created once it is started. */
    public static ServiceController<LocationFinder> locationService;
    static boolean serviceCreated, serviceStarted;
    /** The activities opened and not yet destroyed. */
    static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * Creates the manifest's content providers, as Android does when it starts the app (WorkManager
     * starts through one), points the app at the stub, sets up the phone and launches the launcher
     * activity.
     */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activities a previous test left open are closed first: AppCompat keeps them in a
        // static list, and a theme change would rebuild them in this test's application.
        for (ActivityController<? extends Activity> controller : opened) {
            try {
                controller.close();
            } catch (RuntimeException e) {
                // their windows belong to the previous test's application
            }
        }
        opened.clear();
        endProcess();
        // A new process: the library singletons an earlier test's app made (its startup,
        // WorkManager, local broadcasts, the file provider's paths in its data folder, the image
        // loader) are gone.
        for (String[] single : new String[][]{{"androidx.startup.AppInitializer", "sInstance"},
                {"androidx.work.impl.WorkManagerImpl", "sDefaultInstance"}, {"androidx.work.impl.WorkManagerImpl", "sDelegatedInstance"},
                {"androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance"},
                {"androidx.core.content.FileProvider", "sCache"}, {"com.squareup.picasso.Picasso", "singleton"}}) {
            Field field = Class.forName(single[0]).getDeclaredField(single[1]);
            field.setAccessible(true);
            field.set(null, field.getType() == HashMap.class ? new HashMap<>() : null);
        }
        // Nor has it screens: AppCompat's list of them, which a theme change rebuilds, is empty.
        Field screens = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        screens.setAccessible(true);
        ((Collection<?>) screens.get(null)).clear();
        // The app runs in its default process, named after its package (WorkManager runs work
        // only there).
        app.getApplicationInfo().processName = app.getPackageName();
        // The app's stored server address points it at the stub. The new process starts as Android
        // starts it: the application class is created and attached (which reads that address),
        // the manifest's content providers are created, then the application's onCreate runs.
        MyApp.prefs.writeEncrypted("key56", server.baseUrl());
        Application process = Instrumentation.newApplication(MyApp.class, app.getBaseContext());
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        process.onCreate();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);
        // The phone plays any sound the app has: each lasts a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Its mobile network is up and reaches the internet (what WorkManager's network
        // constraint asks).
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix(37.5385731, 45.0616061);
        newLocationService();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(intent);
    }

    /**
     * A signed-in driver (national code 0012345678, tokens from the stub's login and verify, as
     * the sign-in screens store them) launched through the splash to the main screen.
     */
    public static Activity signedIn() throws Exception {
        control("/api/driver/v3/login?nationalCode=0012345678&deviceId=phone");
        String code = new JSONObject(control("/control/sms?nationalCode=0012345678")).getString("code");
        JSONObject tokens = new JSONObject(control("/api/driver/v3/verify?nationalCode=0012345678&verifyCode=" + code + "&deviceId=phone"));
        MyApp.prefs.writeEncrypted("key16", "0012345678");
        MyApp.prefs.writeEncrypted("key2", tokens.getString("accessToken"));
        MyApp.prefs.writeEncrypted("key1", tokens.getString("refreshToken"));
        return run(launch(), 30000, a -> a instanceof MainActivity);
    }

    /**
     * A GPS fix, as the device would report it: at the phone's elapsed-realtime time (the looper
     * clock, so fixes are delivered in order at the pace the phone is driven) and with the speed
     * since the previous fix (0 for the first).
     */
    public static void fix(double lat, double lng) {
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location previous = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        long nanos = previous == null ? 0 : location.getElapsedRealtimeNanos() - previous.getElapsedRealtimeNanos();
        location.setSpeed(nanos > 0 ? previous.distanceTo(location) * 1e9f / nanos : 0f);
        shadowOf(locationManager).simulateLocation(location);
    }

    /**
     * The SMS Retriever of Play services hands the app the SMS that the stub's gateway sent the
     * driver: its broadcast with a success status and the message text.
     */
    public static void sms(String nationalCode) throws Exception {
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        intent.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, new JSONObject(control("/control/sms?nationalCode=" + nationalCode)).getString("sms"));
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * The driver leaves the screen for good (back, or swiped away): Android pauses, stops and
     * destroys it, and the screen below comes back to the front.
     */
    public static void close(Activity activity) {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(opened)) {
            if (controller.get() == activity) {
                opened.remove(controller);
                controller.pause().stop().destroy();
                if (!opened.isEmpty()) {
                    opened.get(opened.size() - 1).pause().resume();
                }
            }
        }
    }

    /**
     * Runs the main looper until done holds or the time is up, opening each activity the app
     * starts. Returns the activity in front. The looper's clock moves with the wall clock, as the
     * app times some waits by the one (Handler delays) and checks them by the other (Calendar).
     */
    public static Activity run(Activity current, long millis, Predicate<Activity> done) throws Exception {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && !done.test(current)) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
            // Android destroys the activities that finished.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(opened)) {
                if (controller.get().isFinishing()) {
                    opened.remove(controller);
                    controller.close();
                }
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = open(next);
            }
            hostServices();
            hostJobs();
            Thread.sleep(20);
        }
        return current;
    }

    /**
     * What Android does with the location service, which Robolectric only records: a started
     * service is created, gets its start command and shows as running to ActivityManager; once it
     * is stopped and no screen is bound to it, it is destroyed. Robolectric records a bind as a
     * start too: a record for a created service is a bind (the app starts it only when it is not
     * running).
     */
    static void hostServices() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStoppedService() != null) {
            serviceStarted = false;
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (!serviceCreated) {
                serviceCreated = serviceStarted = true;
                ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
                running.service = new ComponentName(app, LocationFinder.class);
                shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
                locationService.withIntent(started).create().startCommand(0, 1);
            }
        }
        if (serviceCreated && !serviceStarted && shadowOf(app).getBoundServiceConnections().isEmpty()) {
            locationService.destroy();
            newLocationService();
        }
    }

    /**
     * What Android's job scheduler does with a job due now (ACRA schedules its report sending so):
     * it starts the job's service with the job's extras. A job for a service the manifest does not
     * declare (WorkManager's, whose work runs in the app's process) has nothing to start.
     */
    static void hostJobs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            try {
                app.getPackageManager().getServiceInfo(job.getService(), 0);
            } catch (PackageManager.NameNotFoundException undeclared) {
                continue;
            }
            scheduler.cancel(job.getId());
            JobService service = Robolectric.setupService(Class.forName(job.getService().getClassName()).asSubclass(JobService.class));
            service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false, null, null, null));
        }
    }

    /**
     * A fresh stub company for each test, stopped after it together with the app's process (whose
     * socket would keep calling the stopped server).
     */
    public static TestRule stub() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                server = StubServer.start(0);
            }

            @Override
            protected void after() {
                endProcess();
                server.stop();
            }
        };
    }

    /** The app's process ends: its socket closes, its statics go (the location checks' times with them) and its receivers. */
    static void endProcess() {
        // Its socket's thread ends with it: once its listeners are off on that thread, none runs
        // after the process (a connect still on its way would find no socket manager).
        synchronized (MainCallbackHandler.class) {
            if (MainCallbackHandler.instance != null && MainCallbackHandler.instance.payload != null) {
                Socket socket = (Socket) MainCallbackHandler.instance.payload;
                CompletableFuture.runAsync(() -> {
                    socket.off();
                    socket.close();
                }, EventThread::exec).orTimeout(5, TimeUnit.SECONDS).join();
            }
            MainCallbackHandler.instance = null;
        }
        // Its receivers go; the manifest's stay (Robolectric holds them as receivers registered with an export flag).
        Application app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if ((receiver.flags & (Context.RECEIVER_EXPORTED | Context.RECEIVER_NOT_EXPORTED)) == 0) {
                app.unregisterReceiver(receiver.broadcastReceiver);
            }
        }
        GetTripActivity.isVisible = false;
        LocationFinder.nextCheckTime = LocationFinder.lastCheckTime = 0;
    }

    /** A location service not yet created, whose binder a bind hands to the app. */
    static void newLocationService() {
        Application app = RuntimeEnvironment.getApplication();
        serviceCreated = serviceStarted = false;
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(new ArrayList<>());
        locationService = Robolectric.buildService(LocationFinder.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationFinder.class),
                locationService.get().binder);
    }

    /**
     * A control call on the stub (the operator, the passenger or the SMS gateway).
     */
    public static String control(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The texts on the screen and on a dialog over it, edit fields by their hint when empty.
     */
    public static List<String> texts(Activity activity) {
        List<String> texts = texts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.addAll(texts(dialog.getWindow().getDecorView()));
        }
        return texts;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "[" + ((EditText) view).getHint() + "]";
            }
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Draws the activity, and the dialog over it if one is showing, into a PNG.
     */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
