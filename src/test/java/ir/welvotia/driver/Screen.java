package ir.welvotia.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.resources.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ir.welvotia.driver.controller.MyApp;

import org.robolectric.shadows.ShadowToast;

/**
 * The screens the main menu opens into the main frame, as the job tests reach and read them.
 */
final class Screen {

    /** The fragment in the main frame of the screen in front. */
    static Fragment front() {
        return MyApp.currentActivity.getSupportFragmentManager().findFragmentById(R.id.mainFrame);
    }

    static boolean showing(Class<?> fragment) {
        return fragment.isInstance(front()) && front().isResumed();
    }

    /** Clicks a view of the screen in front and runs the phone until the fragment shows. */
    static Activity open(Activity activity, int id, Class<?> fragment) throws Exception {
        activity.findViewById(id).performClick();
        return Phone.run(activity, 10000, a -> showing(fragment));
    }

    /** A view of the fragment in the main frame. */
    @SuppressWarnings("unchecked")
    static <T extends View> T view(int id) {
        return (T) front().requireView().findViewById(id);
    }

    static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    static void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** The text of the latest toast (the app's toasts have their own layout). */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    /** A call of the signed-in driver's app on the stub, with its stored token. */
    static String driverCall(String method, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Phone.server.baseUrl() + "/api/driver/v3/private" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("x-auth-token", MyApp.prefs.getToken());
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
