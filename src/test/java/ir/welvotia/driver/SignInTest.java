package ir.welvotia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import app.location.FragmentSwitcher;
import app.resources.R;
import app.ui.LoginFragment;
import app.ui.VerifyFragment;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.view.activities.MainActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Phone.server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        Phone.server.stop();
    }

    static boolean showing(Class<?> fragment) {
        return FragmentSwitcher.instance != null && fragment.isInstance(FragmentSwitcher.instance.fragment)
                && FragmentSwitcher.instance.fragment.isResumed();
    }

    /** The start: launch, check-app against the stub, and with no token the login screen. */
    @Test
    public void startChecksTheAppThenShowsLogin() throws Exception {
        Activity splash = Phone.run(Phone.launch(), 20000, a -> showing(LoginFragment.class));
        assertTrue(showing(LoginFragment.class));
        assertNotNull(splash.findViewById(R.id.edtNationalCode));
        // check-app's tile source and forced map type were stored on the way
        assertEquals(Phone.server.baseUrl() + "/tiles/", MyApp.prefs.readEncrypted("key48", null));
        assertEquals("OSM", MyApp.prefs.readEncrypted("key46", null));
    }

    /** Login by national code, the SMS code, verify: tokens stored and the main screen opens. */
    @Test
    public void signInWithTheSmsCodeOpensTheMainScreen() throws Exception {
        Activity activity = Phone.run(Phone.launch(), 20000, a -> showing(LoginFragment.class));
        ((EditText) activity.findViewById(R.id.edtNationalCode)).setText("0012345678");
        ((CheckBox) activity.findViewById(R.id.chbRules)).setChecked(true);
        activity.findViewById(R.id.btnAccept).performClick();
        activity = Phone.run(activity, 20000, a -> showing(VerifyFragment.class));
        assertTrue(showing(VerifyFragment.class));

        String code = new JSONObject(Phone.control("/control/sms?nationalCode=0012345678")).getString("code");
        ((EditText) activity.findViewById(R.id.edtVerifyCode)).setText(code);
        activity.findViewById(R.id.btnAccept).performClick();
        activity = Phone.run(activity, 30000, a -> a instanceof MainActivity);
        assertTrue(activity instanceof MainActivity);
        assertNotNull(MyApp.prefs.getToken());
        assertNotNull(MyApp.prefs.getPrimaryToken());
    }
}
