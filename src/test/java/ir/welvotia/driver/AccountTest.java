/*
 * Robolectric tests of the driver's account area against the Phone stub: the account record and
 * logout, the about screen, and the settings for theme, map type, switches and alarm sounds.
 * Screens are reached by chaining Screen.open taps from a signed-in phone. Later checks go through
 * MyApp.currentActivity, because a theme or map-type pick rebuilds the screen in front and an
 * activity held from before no longer shows it.
 */
package ir.welvotia.driver;

import static ir.welvotia.driver.Screen.open;
import static ir.welvotia.driver.Screen.showing;
import static ir.welvotia.driver.Screen.text;
import static ir.welvotia.driver.Screen.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.R;
import app.sound.AlertSoundPlayer;
import app.ui.AboutUsFragment;
import app.ui.AccountFragment;
import app.ui.LoginFragment;
import app.ui.SettingsFragment;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.view.activities.SplashActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Per-test stub from Phone, as in the other driver tests; these tests reach its server through
     * Phone.server.
     */
    @Rule
    public final TestRule stub = Phone.stub();

    /**
     * Reaches the settings screen from a signed-in phone by way of the account menu.
     */
    static Activity settings() throws Exception {
        return open(open(Phone.signedIn(), R.id.llAccountMenu, AccountFragment.class), R.id.llSettings, SettingsFragment.class);
    }

    /** A dialog option picked; the screen in front, rebuilt for it, shows the label. */
    static String pick(int option, int label, String expected) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        // Waits up to 10000 for the rebuilt screen to show the expected text, then reads the label
        // again so the caller's assert compares what is shown now.
        Phone.run(MyApp.currentActivity, 10000, a -> expected.equals(label(label)));
        return label(label);
    }

    /**
     * Looks on MyApp.currentActivity, not a held activity, since a pick rebuilds the screen; a
     * missing view gives null rather than an exception.
     */
    static String label(int id) {
        TextView view = MyApp.currentActivity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The account screen shows the driver's record; logging out clears the store and starts over at login. */
    @Test
    public void accountShowsTheDriverAndLogoutStartsOver() throws Exception {
        Activity activity = open(Phone.signedIn(), R.id.llAccountMenu, AccountFragment.class);
        assertEquals("Ali Rezaei", text(R.id.txtDriverName));
        assertEquals("101", text(R.id.txtDriverCode));
        assertEquals("09121234567", text(R.id.txtDriverMobile));
        assertEquals("12B345-17", text(R.id.txtDriverPlaque));
        assertEquals("Peugeot 405 White", text(R.id.txtCarTypeColor));

        // Logout asks for confirmation; idling the main looper after the positive button lets the
        // posted work finish before the checks.
        view(R.id.llExitApp).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The token is gone and the next started activity is the splash screen.
        assertNull(MyApp.prefs.getToken());
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        // The splash is opened with the stub's base URL written under key56, since logout cleared
        // the store, and is given up to 20000 to reach login.
        MyApp.prefs.writeEncrypted("key56", Phone.server.baseUrl());
        Phone.run(Phone.open(splash), 20000, a -> showing(LoginFragment.class));
        assertTrue(showing(LoginFragment.class));
    }

    /** About shows the app's text and version. */
    @Test
    public void aboutShowsTheVersion() throws Exception {
        open(open(Phone.signedIn(), R.id.llAccountMenu, AccountFragment.class), R.id.llAboutUs, AboutUsFragment.class);
        assertEquals("2.3.8", text(R.id.txtVersionCode));
        // The about text must contain the app name from resources.
        assertTrue(text(R.id.txtAboutUs).contains(MyApp.appContext.getString(R.string.app_name)));
    }

    /** Theme and map type: the choice is stored, applied, and the rebuilt screen shows it. */
    @Test
    public void themeAndMapTypeAreStoredAndShown() throws Exception {
        // The stub's config is set before the settings screen loads; the map-type row is then
        // expected to be visible.
        Phone.control("/control/config?mapTypeForce=0");
        settings();
        assertEquals(View.VISIBLE, view(R.id.llMapType).getVisibility());
        // nothing was stored, so check-app stored the server's map type
        assertEquals("نقشه OSM", text(R.id.txtMapType));

        view(R.id.llTheme).performClick();
        // Picking night shows the expected label and stores 2, which is the value of AppCompat's
        // MODE_NIGHT_YES, also set as the default night mode.
        assertEquals("تیره", pick(R.id.llNight, R.id.txtTheme, "تیره"));
        assertEquals(2, MyApp.prefs.getNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Looked up on currentActivity because the theme change rebuilt the screen.
        MyApp.currentActivity.findViewById(R.id.llMapType).performClick();
        assertEquals("نقشه گوگل", pick(R.id.llGoogle, R.id.txtMapType, "نقشه گوگل"));
        // The map type is stored encrypted, so it is read back through readEncrypted.
        assertEquals("GOOGLE", MyApp.prefs.readEncrypted("key46", null));
    }

    /** The three switches and the five alarm sounds are stored each under its own key. */
    @Test
    public void switchesAndAlarmSoundsAreStored() throws Exception {
        settings();
        view(R.id.swTraffic).performClick();
        view(R.id.swIncreaseLiteScreen).performClick();
        view(R.id.swFreeTrip).performClick();
        // Each key is read with the default opposite to the expected value, so a key that was
        // never written fails the assert.
        assertFalse(MyApp.prefs.prefs.getBoolean("key54", true));
        assertTrue(MyApp.prefs.prefs.getBoolean("key58", false));
        assertFalse(MyApp.prefs.prefs.getBoolean("key28", true));

        // Row i pairs a chooser row with its label view; keys[i] and sounds[i] give where it must
        // store and what.
        int[][] rows = {{R.id.llFreeTrip, R.id.txtAlarmFreeTrip}, {R.id.llDirectTrip, R.id.txtAlarmDirectTrip},
                {R.id.llCancelTrip, R.id.txtAlarmCancelTrip}, {R.id.llMsgNoti, R.id.txtAlarmMessage},
                {R.id.llPreiorityTrip, R.id.txtAlarmPrioriteTrip}};
        String[] keys = {"key49", "key52", "key50", "key53", "key51"};
        int[] sounds = {R.raw.a1, R.raw.a2, R.raw.a3, R.raw.a4, R.raw.a5};
        // Row i picks the i-th ringtone, so each row stores a different sound and its label shows
        // a1 to a5 in turn.
        for (int i = 0; i < rows.length; i++) {
            view(rows[i][0]).performClick();
            // Idling lets the chooser dialog open before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog chooser = ShadowDialog.getLatestDialog();
            RecyclerView list = chooser.findViewById(R.id.rcv_ringtones);
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtTitle).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A pick closes the chooser.
            assertFalse(chooser.isShowing());
            assertEquals("a" + (i + 1), text(rows[i][1]));
            assertEquals(sounds[i], MyApp.prefs.prefs.getInt(keys[i], 0));
        }

        // A preview that has played to its end is let go when the next one plays.
        view(rows[0][0]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_ringtones);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnPlay).performClick();
        // The static player is held before the second play can replace it; two seconds of idling
        // come between the two plays.
        MediaPlayer first = AlertSoundPlayer.mediaPlayer;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnPlay).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }
}
