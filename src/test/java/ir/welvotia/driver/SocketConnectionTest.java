package ir.welvotia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.callbacks.MainCallbackHandler;

import io.socket.client.Socket;

import ir.welvotia.driver.controller.MyApp;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The socket to the stub's /driverSocket: kept up by the connectivity receiver and the 120 s worker. */
@RunWith(RobolectricTestRunner.class)
// WorkManager reads the time from the phone's clock, the one its delayed work is posted on.
@Config(instrumentedPackages = "androidx.work.")
public class SocketConnectionTest {

    @Rule
    public final TestRule stub = Phone.stub();

    static boolean connected() {
        return MainCallbackHandler.instance != null && MainCallbackHandler.instance.payload != null
                && ((Socket) MainCallbackHandler.instance.payload).connected();
    }

    /** A signed-in driver on the main screen whose socket is up. */
    static Activity connectedDriver() throws Exception {
        Activity activity = Phone.run(Phone.signedIn(), 15000, a -> connected());
        assertTrue(connected());
        return activity;
    }

    /** The socket as the stub sees it (1 while the driver's socket is open). */
    static int socketStatus() {
        try {
            return new JSONObject(Phone.control("/control/driver")).getInt("socketStatus");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The socket goes down (as on a lost network). */
    static Activity drop(Activity activity) throws Exception {
        ((Socket) MainCallbackHandler.instance.payload).disconnect();
        activity = Phone.run(activity, 5000, a -> !connected() && socketStatus() == 0);
        assertEquals(0, socketStatus());
        return activity;
    }

    static void connectivityChange() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** A connectivity change finds the socket down and connects again with the token. */
    @Test
    public void connectivityChangeReconnectsTheSocket() throws Exception {
        Activity activity = drop(connectedDriver());
        connectivityChange();
        Phone.run(activity, 10000, a -> connected() && socketStatus() == 1);
        assertTrue(connected());
        assertEquals(1, socketStatus());
    }

    /** With nothing else to bring it back, the stable-connection worker reconnects within its 120 s. */
    @Test
    public void stableConnectionWorkerReconnectsTheSocket() throws Exception {
        Activity activity = drop(connectedDriver());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        Phone.run(activity, 15000, a -> connected() && socketStatus() == 1);
        assertTrue(connected());
        assertEquals(1, socketStatus());
    }

    /** A token the socket refuses (error 401) is refreshed, and the next connection is let in. */
    @Test
    public void refusedTokenIsRefreshedForTheNextConnection() throws Exception {
        Activity activity = drop(connectedDriver());
        MyApp.prefs.writeEncrypted("key2", "expired");
        connectivityChange();
        activity = Phone.run(activity, 10000, a -> !"expired".equals(MyApp.prefs.getToken()) && !connected());
        assertNotEquals("expired", MyApp.prefs.getToken());
        assertEquals(0, socketStatus());
        connectivityChange();
        Phone.run(activity, 10000, a -> socketStatus() == 1);
        assertEquals(1, socketStatus());
    }
}
