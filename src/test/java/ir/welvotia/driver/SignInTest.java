package ir.welvotia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.resources.R;
import app.ui.LoginFragment;
import app.ui.VerifyFragment;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.view.activities.MainActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final TestRule stub = Phone.stub();

    /** The screen shows a resumed fragment of that class. */
    static boolean showing(Activity activity, Class<?> fragment) {
        for (Fragment each : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(each) && each.isResumed()) {
                return true;
            }
        }
        return false;
    }

    /** Login by national code: the SMS code is sent and the code screen opens. */
    static Activity codeScreen() throws Exception {
        return login(Phone.run(Phone.launch(), 20000, a -> showing(a, LoginFragment.class)));
    }

    /** On the login screen: the national code sent, the code screen opens. */
    static Activity login(Activity activity) throws Exception {
        ((EditText) activity.findViewById(R.id.edtNationalCode)).setText("0012345678");
        ((CheckBox) activity.findViewById(R.id.chbRules)).setChecked(true);
        activity.findViewById(R.id.btnAccept).performClick();
        return Phone.run(activity, 20000, a -> showing(a, VerifyFragment.class));
    }

    /** The code's two minutes pass and the driver asks for a new one; returns the deadline before. */
    static long resend(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        long deadline = MyApp.prefs.prefs.getLong("key14", 0);
        activity.findViewById(R.id.txtRetry).performClick();
        return deadline;
    }

    /** The receivers registered for the SMS Retriever's broadcast. */
    static int smsReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)).size();
    }

    /** The start: launch, check-app against the stub, and with no token the login screen. */
    @Test
    public void startChecksTheAppThenShowsLogin() throws Exception {
        Activity splash = Phone.run(Phone.launch(), 20000, a -> showing(a, LoginFragment.class));
        assertTrue(showing(splash, LoginFragment.class));
        assertNotNull(splash.findViewById(R.id.edtNationalCode));
        // check-app's tile source and forced map type were stored on the way
        assertEquals(Phone.server.baseUrl() + "/tiles/", MyApp.prefs.readEncrypted("key48", null));
        assertEquals("OSM", MyApp.prefs.readEncrypted("key46", null));
    }

    /** Login by national code, the SMS code, verify: tokens stored and the main screen opens. */
    @Test
    public void signInWithTheSmsCodeOpensTheMainScreen() throws Exception {
        Activity activity = codeScreen();
        assertTrue(showing(activity, VerifyFragment.class));
        // A new code asked for, the driver goes back before the reply: the login screen stays, its receiver gone
        long deadline = resend(activity);
        activity.findViewById(R.id.btnBack).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        activity = Phone.run(activity, 20000, a -> MyApp.prefs.prefs.getLong("key14", 0) != deadline);
        assertTrue(showing(activity, LoginFragment.class));
        assertEquals(0, smsReceivers());

        activity = login(activity);
        String code = new JSONObject(Phone.control("/control/sms?nationalCode=0012345678")).getString("code");
        ((EditText) activity.findViewById(R.id.edtVerifyCode)).setText(code);
        activity.findViewById(R.id.btnAccept).performClick();
        activity = Phone.run(activity, 30000, a -> a instanceof MainActivity);
        assertTrue(activity instanceof MainActivity);
        assertNotNull(MyApp.prefs.getToken());
        assertNotNull(MyApp.prefs.getRefreshToken());
    }

    /** The login's SMS, handed over by the SMS Retriever, enters and sends its code: no code typed. */
    @Test
    public void theRetrievedSmsSignsInWithNoCodeTyped() throws Exception {
        Activity activity = codeScreen();
        // a new code asked for: the screen still has one receiver for the SMS, registered as a
        // phone on Android 14 wants a receiver of another app's broadcast, exported
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        long deadline = resend(activity);
        Phone.run(activity, 20000, a -> MyApp.prefs.prefs.getLong("key14", 0) != deadline);
        System.clearProperty("robolectric.validateReceiverExportFlags");
        assertEquals(1, smsReceivers());

        Phone.sms("0012345678");
        activity = Phone.run(activity, 30000, a -> a instanceof MainActivity);
        assertTrue(activity instanceof MainActivity);
        assertNotNull(MyApp.prefs.getToken());
    }
}
