/*
 * Shows a full-screen red alert, even over the lock screen, displaying the push message text
 * passed in the launching intent. onCreate inflates the layout, checks that four child views
 * exist, and wires up the accept button and the ripple animation. onResume stores the activity in
 * MyApp.currentActivity and starts an alert sound plus a repeating vibration. The vibrator is kept
 * in the static StringUtils.vibrator so that onDestroy can cancel it; onDestroy also stops the
 * sound and opens SplashActivity.
 */
package ir.welvotia.driver.view.activities;

import preference.DialogHolder;

import app.resources.ColorRes;
import app.resources.LayoutResources;
import app.resources.RawResources;
import app.resources.ViewIds;

import app.ui.textfield.ActionClickListener;

import app.sound.AlertSoundPlayer;

import app.state.AppState;

import app.location.StringUtils;

import app.util.ViewUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.skyfishjy.library.RippleBackground;

import ir.welvotia.driver.controller.MyApp;

public class CancelTripActivity extends AppState {
    public static final int NO_VALUE = 0;
    /**
     * Null until onCreate has found every required view; its firstView, secondView and thirdView
     * then hold the accept button, the ripple and the description text.
     */
    public DialogHolder binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window appear over the lock screen and wake the display; the
        // system-bar flag is needed for the status bar colour set below to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(ColorRes.red));
        // Inflated with no parent; the cast on the next line fails with ClassCastException if the
        // layout's root is not a RelativeLayout.
        View view = getLayoutInflater().inflate(LayoutResources.activity_cancel_trip, null, false);
        RelativeLayout root = (RelativeLayout) view;
        // Look up each required child view; the id of the first missing one is reported below
        int missingId = ViewIds.btnAccept;
        AppCompatButton btnAccept = (AppCompatButton) ViewUtils.findChildViewById(missingId, view);
        if (btnAccept != null) {
            missingId = ViewIds.rbContent;
            RippleBackground rbContent = (RippleBackground) ViewUtils.findChildViewById(missingId, view);
            if (rbContent != null) {
                missingId = ViewIds.txtDesc;
                AppCompatTextView txtDesc = (AppCompatTextView) ViewUtils.findChildViewById(missingId, view);
                if (txtDesc != null) {
                    missingId = ViewIds.txtType;
                    // txtType is only checked for presence and is not passed into the binding.
                    if (ViewUtils.findChildViewById(missingId, view) != null) {
                        binding = new DialogHolder(root, btnAccept, rbContent, txtDesc, 6);
                        setContentView(root);
                        ((AppCompatButton) binding.firstView).setOnClickListener(new ActionClickListener(3, this));
                        ((RippleBackground) binding.secondView).startRippleAnimation();
                        // The launching intent must carry extras, because a null bundle makes this
                        // call throw.
                        String message = getIntent().getExtras().getString("pushMessage");
                        ((AppCompatTextView) binding.thirdView).setText(message);
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId still holds that view's id, so the
        // exception names the first view that is missing.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Stores this activity in MyApp.currentActivity on every resume.
        MyApp.currentActivity = this;
        // The sound is a raw resource id stored under "key50", with RawResources.error used when
        // nothing is stored; the id is turned into a URI before playing.
        int defaultSound = RawResources.error;
        AlertSoundPlayer.play(this, StringUtils.getResourceUri(this, MyApp.prefs.prefs.getInt("key50", defaultSound)));
        try {
            // The vibrator is stored statically so onDestroy can cancel it; any failure here is
            // printed and ignored, and the sound started above keeps playing.
            StringUtils.vibrator = (Vibrator) MyApp.appContext.getSystemService(Context.VIBRATOR_SERVICE);
            // Pattern repeats from index 2 until cancelled
            StringUtils.vibrator.vibrate(new long[]{0L, 1000L, 800L, 1000L, 800L, 1000L, 800L, 1000L, 800L, 1000L, 800L}, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        // Each time the activity is destroyed, the vibration and sound are stopped and
        // SplashActivity is started.
        super.onDestroy();
        Vibrator vibrator = StringUtils.vibrator;
        // Null when onResume never assigned a vibrator, in which case there is nothing to cancel.
        if (vibrator != null) {
            vibrator.cancel();
        }
        AlertSoundPlayer.stop();
        startActivity(new Intent(this, SplashActivity.class));
    }
}
