/*
 * Sets the stub's check-app and driver replies through /control calls, launches the app and checks
 * what the start leads to: the maintenance alert, an update dialog that can or cannot be
 * postponed, a retry view after a failed basic-info call, or a cleared store. The dialog helper
 * reads the latest SweetAlertDialog, or null, so that launches can wait on it.
 */
package ir.welvotia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.resources.R;
import app.ui.LoginFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.view.activities.MainActivity;
import ir.welvotia.driver.view.activities.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The check-app reply's rules: maintenance, updates, and the company's forced logout. */
@RunWith(RobolectricTestRunner.class)
public class StartupChecksTest {

    @Rule
    public final TestRule stub = Phone.stub();

    /**
     * Null when the latest dialog is absent or of another class, so waits can poll it.
     */
    static SweetAlertDialog dialog() {
        return ShadowDialog.getLatestDialog() instanceof SweetAlertDialog ? (SweetAlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void maintenanceStopsTheStartWithItsMessage() throws Exception {
        // The maintenance text is URL-encoded and must come back decoded in the alert.
        Phone.control("/control/config?maintenance=1&maintenanceMsg=Back%20at%20noon");
        Activity activity = Phone.run(Phone.launch(), 10000, a -> dialog() != null);
        assertEquals("Back at noon", dialog().getContentText());
        assertFalse(SignInTest.showing(activity, LoginFragment.class));
    }

    @Test
    public void anUpdateCanBePostponedUnlessItIsForced() throws Exception {
        // latestVersion=300 brings an update dialog with a cancel button; cancel lets the start go
        // on to the login screen.
        Phone.control("/control/config?latestVersion=300");
        Activity activity = Phone.run(Phone.launch(), 10000, a -> dialog() != null);
        assertTrue(dialog().isShowCancelButton());
        dialog().getButton(SweetAlertDialog.BUTTON_CANCEL).performClick();
        activity = Phone.run(activity, 10000, a -> SignInTest.showing(a, LoginFragment.class));
        assertTrue(SignInTest.showing(activity, LoginFragment.class));

        Phone.control("/control/config?minVersion=300");
        // minVersion=300 brings the dialog without the cancel button, so the update cannot be
        // postponed.
        Phone.run(Phone.launch(), 10000, a -> dialog() != null && !dialog().isShowCancelButton());
        assertFalse(dialog().isShowCancelButton());
    }

    /** A basic-info reply that fails offers to try again, which goes on to the main screen. */
    @Test
    public void aFailedBasicInfoOffersToTryAgain() throws Exception {
        Phone.signedIn();
        // The stub fails /private/basic-info until failing is set empty again.
        Phone.control("/control/config?failing=/private/basic-info");
        SplashActivity splash = (SplashActivity) Phone.run(Phone.launch(), 5000, a -> false);
        // Child 1 of the loader flipper is taken to be the retry view.
        assertEquals(1, splash.loaderFlipper.getDisplayedChild());
        Phone.control("/control/config?failing=");
        splash.findViewById(R.id.btnTryAgain).performClick();
        assertTrue(Phone.run(splash, 10000, a -> a instanceof MainActivity) instanceof MainActivity);
    }

    /** The store is cleared, the base URL setting with it, so the checks restart on the default. */
    @Test
    public void aForcedLogoutClearsTheStoreInsteadOfOpeningTheMainScreen() throws Exception {
        Phone.signedIn();
        // forceClose=1 makes the start clear the token, which the launch waits for.
        Phone.control("/control/driver?forceClose=1");
        Activity activity = Phone.run(Phone.launch(), 10000, a -> MyApp.prefs.getToken() == null);
        assertNull(MyApp.prefs.getToken());
        assertTrue(activity instanceof SplashActivity);
    }
}
