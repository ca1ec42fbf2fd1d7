/*
 * Runs the splash screen: it inflates and checks the splash layout, then takes the user through a
 * fixed chain of gates before it shows a login or verification fragment or requests basic info
 * from the server. checkPermissions is the hub. Each gate that fails shows one dialog or request
 * and returns, and the chain moves on only when checkPermissions is called again, as
 * onActivityResult and onRequestPermissionsResult do for their listed request codes.
 * checkBlockedApps runs ahead of that chain and hands off to it when none of the listed packages
 * is installed. Dialogs and fragment switching use the shared MyApp.currentActivity as their
 * context, and onResume sets it.
 */
package ir.welvotia.driver.view.activities;

import app.worker.ActionRunner;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import preference.DialogHolder;
import preference.ObjectHolder;

import app.network.ApiClientFactory;

import app.ui.textfield.ActionClickListener;

import app.ui.LoginFragment;
import app.ui.VerifyFragment;

import app.callbacks.MainCallbackHandler;

import app.listeners.SplashResponseHandler;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.state.AppState;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.controller.retrofitHandler.PublicAPIs;
import ir.welvotia.driver.model.BlockedApp;

import java.util.ArrayList;
import java.util.List;

import app.resources.LayoutResources;
import app.resources.ViewIds;

import cn.pedant.SweetAlert.SweetAlertDialog;

import app.location.FragmentSwitcher;
import app.location.ClientUtils;
import app.location.StringUtils;

import app.ui.common.DialogClickListener;

import app.util.ViewUtils;

import actions.DialogAction;

import device.AppSignatureHelper;

import org.osmdroid.config.Configuration;

public class SplashActivity extends AppState {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Set once in onCreate, after every required view has been found; it holds the root layout,
     * the retry button, the version text and the loader flipper.
     */
    public DialogHolder binding;
    public AppCompatTextView versionText;
    /**
     * Null until onCreate assigns it, which is why checkPermissions and proceedToNextScreen test
     * it before switching children.
     */
    public ViewFlipper loaderFlipper;

    /**
     * One handler instance per request type is kept and passed to every enqueue of that request,
     * so repeated checks reuse the same object.
     */
    public final SplashResponseHandler checkAppCallback = new SplashResponseHandler(this, 2);
    public final SplashResponseHandler basicInfoCallback = new SplashResponseHandler(this, 3);

    /**
     * Starts true and is cleared by showOverlayPermissionDialog, so the overlay gate in
     * checkPermissions fires at most once for each activity instance, even if the permission is
     * still missing.
     */
    public boolean overlayPromptEnabled = true;

    /**
     * Takes a raw List whose elements are cast to BlockedApp; a non-BlockedApp element throws
     * ClassCastException in the loop header.
     */
    public static void checkBlockedApps(SplashActivity activity, List blockedApps) {
        for (BlockedApp app : (List<BlockedApp>) blockedApps) {
            // Launcher queries and the dialog use the shared current activity rather than the
            // activity argument, so MyApp.currentActivity must already be set.
            Context context = MyApp.currentActivity;
            String packageName = app.getPackageName();

            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setFlags(270532608);

            // Collect the package names of all launchable apps on the device
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
            // Rebuilt for every blocked entry, so a list of n entries queries the package manager
            // n times.
            ArrayList packageNames = new ArrayList();

            for (ResolveInfo info : resolveInfos) {
                packageNames.add(info.activityInfo.applicationInfo.packageName);
            }

            // Only packages that expose a launcher activity are matched; a blocked package that
            // has none is treated as absent.
            if (!packageNames.contains(packageName)) {
                continue;
            }

            // The first installed match shows one non-cancelable dialog and the method returns, so
            // any later matches are not reported on this pass.
            SweetAlertDialog dialog = new SweetAlertDialog(MyApp.currentActivity, 3);
            dialog.setTitleText("\u0648\u0631\u0648\u062f \u0645\u0645\u0646\u0648\u0639");
            dialog.setConfirmButton("\u0628\u0633\u062a\u0646 \u0628\u0631\u0646\u0627\u0645\u0647", new DialogAction(10));
            // The cancel listener receives the same activity and list, which lets it repeat this
            // check against the same entries.
            dialog.setCancelButton("\u062a\u0644\u0627\u0634 \u0645\u062c\u062f\u062f", new ObjectHolder(activity, blockedApps, 5, false));
            dialog.setCancelable(false);
            dialog.setContentText("\u062c\u0647\u062a \u0648\u0631\u0648\u062f \u0644\u0637\u0641\u0627 \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0631\u0627\u0646\u0646\u062f\u0647 "
                    + app.getAppName() + " \u0631\u0627 \u062d\u0630\u0641 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
            dialog.show();
            return;
        }

        // Reached only when no entry matched, including an empty list; only then does the
        // permission chain start.
        activity.checkPermissions();
    }

    public final void checkAppVersion() {
        new MainCallbackHandler(MyApp.appContext);

        // A fresh API client is built on each call, so nothing is cached between version checks.
        PublicAPIs api = new ApiClientFactory().createPublicApi();
        int sdkInt = Build.VERSION.SDK_INT;

        // appHash stays null when the helper throws or returns an empty list, because get(0)
        // then throws and is caught. The check request is still sent, with a null hash code.
        String appHash = null;
        try {
            appHash = (String) new AppSignatureHelper(MyApp.appContext).getAppSignatures().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The constant 238 is also the first argument of getBasicInfo in proceedToNextScreen; the
        // SDK level and platform name go along with it.
        api.checkApp(238, sdkInt, "Android", appHash).enqueue(checkAppCallback);
    }

    public final void checkPermissions() {
        if (loaderFlipper != null) {
            // Child 1 is shown while the gates run; proceedToNextScreen switches back to child 0
            // once every gate passes.
            loaderFlipper.setDisplayedChild(1);
        }

        int sdkInt = Build.VERSION.SDK_INT;
        AppState appState = MyApp.currentActivity;

        // The dialog appears only when fine and coarse location are both denied. If the user
        // grants coarse location alone, this gate passes and the chain moves on to the
        // background-location gate.
        if (ContextCompat.checkSelfPermission(appState, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(appState, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            SweetAlertDialog dialog = new SweetAlertDialog(appState, SweetAlertDialog.WARNING_TYPE);
            dialog.setContentText("\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0645\u06a9\u0627\u0646 \u06a9\u0646\u0648\u0646\u06cc \u0634\u0645\u0627 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f \u0628\u0627\u06cc\u062f \u0628\u0631\u0627\u06cc \u0627\u062f\u0627\u0645\u0647 \u0627\u062c\u0627\u0632\u0647 \u0627\u06cc\u0646 \u062f\u0633\u062a\u0631\u0633\u06cc \u0631\u0627 \u0628\u062f\u0647\u06cc\u062f.");
            dialog.setTitleText("\u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0645\u06a9\u0627\u0646 \u06cc\u0627\u0628");
            dialog.setConfirmButton("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u062f\u0633\u062a\u0631\u0633\u06cc", new DialogClickListener(11));
            dialog.setCancelable(false);
            dialog.show();
            return;
        }

        // Background location is a separate runtime permission only from API 29 (Q), so older
        // devices skip this gate.
        if (sdkInt >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(appState, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            SweetAlertDialog dialog = new SweetAlertDialog(appState, SweetAlertDialog.WARNING_TYPE);
            dialog.setContentText("\u0628\u0631\u0627\u06cc \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u0627\u0632 \u062f\u0631\u06cc\u0627\u0641\u062a \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0647\u0627\u06cc \u0633\u0641\u0631 \u062f\u0631 \u0634\u0631\u0627\u06cc\u0637\u06cc \u06a9\u0647 \u0645\u06cc\u062e\u0648\u0627\u0647\u06cc\u062f \u0647\u0645 \u0632\u0645\u0627\u0646 \u0627\u0632 \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u0647\u0627\u06cc \u062f\u06cc\u06af\u0631 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u06a9\u0646\u06cc\u062f\u060c \u0628\u0647\u062a\u0631 \u0627\u0633\u062a \u0628\u0647 \u0627\u067e\u06cc\u0644\u06cc\u06a9\u0634\u0646 \u0627\u062c\u0627\u0632\u0647 \u0628\u062f\u0647\u06cc\u062f \u062f\u0631 \u067e\u0633 \u0632\u0645\u06cc\u0646\u0647 \u062f\u0633\u062a\u06af\u0627\u0647 \u0627\u062c\u0631\u0627 \u0634\u0648\u062f.");
            dialog.setTitleText("\u0628\u0647\u0628\u0648\u062f \u0627\u062c\u0631\u0627\u06cc \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u062f\u0631 \u067e\u0633 \u0632\u0645\u06cc\u0646\u0647");
            dialog.setConfirmButton("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u062f\u0633\u062a\u0631\u0633\u06cc", new DialogAction(11));
            dialog.setCancelable(false);
            dialog.show();
            return;
        }

        // Checked before notifications. Because the flag is cleared on first display, the second
        // pass after the user answers falls through to the next gate whether or not overlay access
        // was granted.
        if (!Settings.canDrawOverlays(appState) && overlayPromptEnabled) {
            showOverlayPermissionDialog();
            return;
        }

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (Tiramisu), so older devices
        // skip this gate.
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(appState, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1982 is one of the codes handled in onRequestPermissionsResult, so the
            // user's answer re-runs this chain from the top.
            ActivityCompat.requestPermissions(appState, StringUtils.notificationPermissions, 1982);
            // Also clears overlayPromptEnabled, so a later pass skips the overlay gate even if
            // that gate never showed its dialog.
            showOverlayPermissionDialog();
            return;
        }

        // Tests whether device location services are switched on, which is separate from the app's
        // location permission checked above.
        if (!ClientUtils.isLocationEnabled(MyApp.currentActivity)) {
            try {
                SweetAlertDialog dialog = new SweetAlertDialog(appState, SweetAlertDialog.WARNING_TYPE);
                dialog.setContentText("\u0645\u0648\u0642\u0639\u06cc\u062a \u0645\u06a9\u0627\u0646\u06cc \u0634\u0645\u0627 \u062e\u0627\u0645\u0648\u0634 \u0645\u06cc\u0628\u0627\u0634\u062f. \u0628\u0631\u0627\u06cc \u0627\u062f\u0627\u0645\u0647 \u0641\u0639\u0627\u0644\u06cc\u062a \u062f\u0631 \u0628\u0631\u0646\u0627\u0645\u0647 \u0628\u0627\u06cc\u062f GPS \u062f\u0633\u062a\u06af\u0627\u0647 \u062e\u0648\u062f \u0631\u0627 \u0631\u0648\u0634\u0646 \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                dialog.setTitleText("\u062e\u0637\u0627\u06cc \u0645\u0648\u0642\u0639\u06cc\u062a");
                dialog.setConfirmButton("\u062a\u0644\u0627\u0634 \u0645\u062c\u062f\u062f", new SplashResponseHandler(this, 0));
                dialog.setCancelButton("\u0641\u0639\u0627\u0644 \u0633\u0627\u0632\u06cc", new DialogClickListener(10));
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // The power-save dialog is the last gate. Unlike the others it does not call
        // setCancelable(false), so it can be dismissed with the back button.
        if (((PowerManager) MyApp.currentActivity.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode()) {
            SweetAlertDialog dialog = new SweetAlertDialog(appState, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText("\u0628\u0647\u06cc\u0646\u0647 \u0633\u0627\u0632\u06cc \u0628\u0627\u0637\u0631\u06cc");
            dialog.setContentText("\u0628\u0631\u0627\u06cc \u0628\u0647\u0628\u0648\u062f \u0639\u0645\u0644\u06a9\u0631\u062f \u0628\u0631\u0646\u0627\u0645\u0647 \u062f\u0631 \u067e\u0633 \u0632\u0645\u06cc\u0646\u0647 \u0628\u0647\u062a\u0631 \u0627\u0633\u062a \u0628\u0647\u06cc\u0646\u0647 \u0633\u0627\u0632\u06cc \u0628\u0627\u0637\u0631\u06cc \u0631\u0627 \u063a\u06cc\u0631 \u0641\u0639\u0627\u0644 \u06a9\u0646\u06cc\u062f ");
            dialog.setConfirmButton("\u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", new SplashResponseHandler(this, 1));
            dialog.show();
            return;
        }

        // Reached only when every gate above has passed on this call.
        proceedToNextScreen();
    }

    public final void proceedToNextScreen() {
        if (loaderFlipper != null) {
            loaderFlipper.setDisplayedChild(0);
        }

        // A null token sends the user to a fragment. Otherwise the saved session is used to fetch
        // basic info, and basicInfoCallback handles the reply.
        if (MyApp.prefs.getToken() == null) {
            // The stored flag picks the verification fragment over the login fragment; it defaults
            // to false, so a missing value leads to login.
            if (MyApp.prefs.prefs.getBoolean("key8", false)) {
                FragmentSwitcher.initWithFragment(MyApp.currentActivity, new VerifyFragment());
                FragmentSwitcher switcher = FragmentSwitcher.instance;
                // Both branches set the switcher up the same way: it is disabled and targets
                // mainFrame before replaceDelayed runs, so the fragment lands in the splash
                // layout's main frame.
                switcher.enabled = false;
                switcher.containerId = ViewIds.mainFrame;
                switcher.replaceDelayed();
            } else {
                FragmentSwitcher.initWithFragment(MyApp.currentActivity, new LoginFragment());
                FragmentSwitcher switcher = FragmentSwitcher.instance;
                switcher.enabled = false;
                switcher.containerId = ViewIds.mainFrame;
                switcher.replaceDelayed();
            }
        } else {
            try {
                new MainCallbackHandler(MyApp.appContext);
                // Reads the device ID from the current activity at call time. A failure while
                // building or enqueuing the request is only logged, and the splash then stays on
                // loader child 0 with no further step from this method.
                new ApiClientFactory().getService().getBasicInfo(238, StringUtils.readDeviceId(MyApp.currentActivity)).enqueue(basicInfoCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void showOverlayPermissionDialog() {
        // Cleared before the dialog is built, so the overlay gate in checkPermissions is not
        // offered again even if showing the dialog fails.
        overlayPromptEnabled = false;
        SweetAlertDialog dialog = new SweetAlertDialog(MyApp.currentActivity, SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText("\u0628\u0647 \u0645\u0646\u0638\u0648\u0631 \u0645\u0634\u0627\u0647\u062f\u0647 \u062a\u0645\u0627\u0645\u06cc \u0633\u0641\u0631\u0647\u0627 \u0647\u0646\u06af\u0627\u0645\u06cc \u06a9\u0647 \u062f\u0631 \u0628\u0631\u0646\u0627\u0645\u0647 \u0646\u06cc\u0633\u062a\u06cc\u062f\u060c \u0644\u0627\u0632\u0645 \u0627\u0633\u062a \u0627\u062c\u0627\u0632\u0647 \u0646\u0645\u0627\u06cc\u0634 \u0628\u0631\u0648\u06cc \u0633\u0627\u06cc\u0632 \u0628\u0631\u0646\u0627\u0645\u0647 \u0647\u0627 \u0631\u0627 \u0628\u062f\u0647\u06cc\u062f");
        dialog.setTitleText("\u0646\u0645\u0627\u06cc\u0634 \u0628\u0631\u0648\u06cc \u0633\u0627\u06cc\u0631 \u0628\u0631\u0646\u0627\u0645\u0647 \u0647\u0627");
        dialog.setConfirmButton("\u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u062f\u0633\u062a\u0631\u0633\u06cc", new DialogClickListener(12));
        dialog.setCancelButton("\u0641\u0639\u0644\u0627 \u0646\u0647", new SplashResponseHandler(this, 4));
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 9235 and 9153 both re-run the full chain from the first gate. Results for other
        // codes do nothing beyond the superclass call.
        if (requestCode == 9235) {
            checkPermissions();
        } else if (requestCode == 9153) {
            checkPermissions();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // osmdroid sends this user agent with its map tile requests, so it is set before any map
        // view can load tiles.
        Configuration.getInstance().setUserAgentValue(getPackageName());

        // Inflated with a null parent; the root is later cast to RelativeLayout, so the layout's
        // root must be one.
        View view = getLayoutInflater().inflate(LayoutResources.activity_splash, null, false);

        // viewId always holds the last ID looked up. When a lookup returns null the nesting falls
        // through, and the exception names that view. For example, if btnTryAgain is absent,
        // viewId is still ViewIds.btnTryAgain at the throw.
        int viewId = ViewIds.appName;
        // appName, avl, fl_splash, llLoader, mainFrame, op_button and qrCode are only tested for
        // presence; just the retry button, version text and flipper go into the holder.
        LinearLayout appName = (LinearLayout) ViewUtils.findChildViewById(viewId, view);
        if (appName != null) {
            viewId = ViewIds.avl;
            ProgressBar avl = (ProgressBar) ViewUtils.findChildViewById(viewId, view);
            if (avl != null) {
                viewId = ViewIds.btnTryAgain;
                AppCompatButton btnTryAgain = (AppCompatButton) ViewUtils.findChildViewById(viewId, view);
                if (btnTryAgain != null) {
                    viewId = ViewIds.fl_splash;
                    FrameLayout flSplash = (FrameLayout) ViewUtils.findChildViewById(viewId, view);
                    if (flSplash != null) {
                        viewId = ViewIds.llLoader;
                        LinearLayout llLoader = (LinearLayout) ViewUtils.findChildViewById(viewId, view);
                        if (llLoader != null) {
                            viewId = ViewIds.mainFrame;
                            FrameLayout mainFrame = (FrameLayout) ViewUtils.findChildViewById(viewId, view);
                            if (mainFrame != null) {
                                viewId = ViewIds.op_button;
                                LinearLayout opButton = (LinearLayout) ViewUtils.findChildViewById(viewId, view);
                                if (opButton != null) {
                                    viewId = ViewIds.qrCode;
                                    ImageView qrCode = (ImageView) ViewUtils.findChildViewById(viewId, view);
                                    if (qrCode != null) {
                                        RelativeLayout layout = (RelativeLayout) view;
                                        viewId = ViewIds.txtVersionName;
                                        AppCompatTextView txtVersionName = (AppCompatTextView) ViewUtils.findChildViewById(viewId, view);
                                        if (txtVersionName != null) {
                                            viewId = ViewIds.vfLoader;
                                            ViewFlipper vfLoader = (ViewFlipper) ViewUtils.findChildViewById(viewId, view);
                                            if (vfLoader != null) {
                                                binding = new DialogHolder(layout, btnTryAgain,
                                                        txtVersionName, vfLoader, 7);
                                                // The content view is set before the fields are read
                                                // from the holder, and before the delayed task is
                                                // posted one second later on the main handler.
                                                setContentView(layout);

                                                DialogHolder holder = binding;
                                                versionText = (AppCompatTextView) holder.versionNameText;
                                                loaderFlipper = (ViewFlipper) holder.loaderFlipper;

                                                ((AppCompatButton) holder.tryAgainButton).setOnClickListener(new ActionClickListener(4, this));

                                                MyApp.mainHandler.postDelayed(new ActionRunner(8, this), 1000L);

                                                // The handler's payload is read as a PackageInfo.
                                                // Its versionName is shown in the version text, and
                                                // a payload of another type throws
                                                // ClassCastException here.
                                                PackageInfo packageInfo = (PackageInfo) new MainCallbackHandler(this).payload;
                                                versionText.setText(packageInfo.versionName);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null; getResourceName turns the numeric ID into
        // its resource name for the message.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any of these five request codes re-runs the whole check chain from the top. Results for
        // other request codes are dropped without a re-check.
        if (requestCode == 6415) {
            checkPermissions();
        } else if (requestCode == 1962) {
            checkPermissions();
        } else if (requestCode == 2010) {
            checkPermissions();
        } else if (requestCode == 2346) {
            checkPermissions();
        } else if (requestCode == 1982) {
            checkPermissions();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Dialogs, permission checks and fragment switching in this class use MyApp.currentActivity as
        // their context rather than this. It must point at the resumed activity before they run.
        MyApp.currentActivity = this;
    }
}
