package ir.welvotia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.resources.R;
import app.ui.LoginFragment;
import app.ui.VerifyFragment;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.view.activities.MainActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        Activity activity = Phone.run(Phone.launch(), 20000, a -> showing(a, LoginFragment.class));
        ((EditText) activity.findViewById(R.id.edtNationalCode)).setText("0012345678");
        ((CheckBox) activity.findViewById(R.id.chbRules)).setChecked(true);
        activity.findViewById(R.id.btnAccept).performClick();
        return Phone.run(activity, 20000, a -> showing(a, VerifyFragment.class));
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

        String code = new JSONObject(Phone.control("/control/sms?nationalCode=0012345678")).getString("code");
        ((EditText) activity.findViewById(R.id.edtVerifyCode)).setText(code);
        activity.findViewById(R.id.btnAccept).performClick();
        activity = Phone.run(activity, 30000, a -> a instanceof MainActivity);
        assertTrue(activity instanceof MainActivity);
        assertNotNull(MyApp.prefs.getToken());
        assertNotNull(MyApp.prefs.getPrimaryToken());
    }

    /** The login's SMS, handed over by the SMS Retriever, enters and sends its code: no code typed. */
    @Test
    public void theRetrievedSmsSignsInWithNoCodeTyped() throws Exception {
        Activity activity = codeScreen();

        Phone.sms("0012345678");
        activity = Phone.run(activity, 30000, a -> a instanceof MainActivity);
        assertTrue(activity instanceof MainActivity);
        assertNotNull(MyApp.prefs.getToken());
    }
}
