/*
 * Serves the splash screen as both a dialog click listener and a Retrofit callback, and the mode
 * fixed at construction chooses what each method does. In mode 2 the response carries a CheckApp:
 * when getIsMntc is 1 a blocking dialog appears, and otherwise server settings are saved to
 * MyApp.prefs before an update dialog or the blocked-apps check follows. Other modes read a
 * BasicInfo and save driver and trip settings, then either open MainActivity or wipe the
 * preferences and rerun the version check on a forced close. Failures and unsuccessful statuses
 * show child 1 of the activity's loader flipper.
 */
package app.listeners;

import android.content.Intent;

import callbacks.LaterClickListener;
import clicks.UpdateClickListener;
import cn.pedant.SweetAlert.SweetAlertDialog;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.BasicInfo;
import ir.welvotia.driver.model.CheckApp;
import ir.welvotia.driver.view.activities.MainActivity;
import ir.welvotia.driver.view.activities.SplashActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SplashResponseHandler implements SweetAlertDialog.OnSweetClickListener, Callback {

    /**
     * Picks the branch in every callback. Values 0 and 1 matter only to onClick, 2 selects the
     * CheckApp handling in onFailure and onResponse, and any other value falls to the default
     * branches.
     */
    public final int mode;
    /**
     * Splash activity whose methods and loader flipper every callback uses.
     */
    public final SplashActivity activity;

    public SplashResponseHandler(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        // The dialog is closed whichever branch follows. Mode 1 moves on to the next screen, while
        // mode 0 or any other value runs the permission check again.
        dialog.dismiss();
        SplashActivity activity = this.activity;
        switch (mode) {
            case 0 -> activity.checkPermissions();
            case 1 -> activity.proceedToNextScreen();
            default -> activity.checkPermissions();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Both branches log the error and show flipper child 1. Only mode 2 ignores an exception
        // thrown while switching the view, so in that mode such a failure does not leave the
        // callback.
        switch (mode) {
            case 2 -> {
                t.printStackTrace();
                try {
                    activity.loaderFlipper.setDisplayedChild(1);
                } catch (Exception ignored) {
                }
            }
            default -> {
                t.printStackTrace();
                activity.loaderFlipper.setDisplayedChild(1);
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        SplashActivity activity = this.activity;
        switch (mode) {
            case 2 -> {
                // A non-successful HTTP status skips all parsing, and the else branch shows
                // flipper child 1, just as a failure does.
                if (response.isSuccessful()) {
                    CheckApp checkApp = (CheckApp) response.body();
                    // When getIsMntc returns 1, a non-cancelable dialog shows the server's
                    // message, with a null listener on its confirm button. Nothing is stored and
                    // this handler starts no further step.
                    if (checkApp.getIsMntc() == 1) {
                        activity.loaderFlipper.setDisplayedChild(1);
                        SweetAlertDialog dialog = new SweetAlertDialog(MyApp.currentActivity, 3);
                        dialog.setTitleText("\u062f\u0631 \u062d\u0627\u0644 \u062a\u0639\u0645\u06cc\u0631 \u0648 \u0646\u06af\u0647\u062f\u0627\u0631\u06cc");
                        dialog.setCancelable(false);
                        dialog.setContentText(checkApp.getMntcMsg());
                        dialog.setConfirmButton("\u0628\u0627\u0634\u0647 \u0645\u062a\u0648\u062c\u0647 \u0634\u062f\u0645", null);
                        dialog.show();
                    } else {
                        // These values are stored before the update decision, so they are kept
                        // even when an update dialog follows. Booleans go through the shared
                        // editor and are committed at once.
                        MyApp.prefs.writeEncrypted("key5", checkApp.getWebSiteUrl());
                        MyApp.prefs.writeEncrypted("key19", checkApp.getRulesUrl());
                        MyApp.prefs.writeEncrypted("key7", checkApp.getPrivacyPolicyUrl());
                        MyApp.prefs.editor.putBoolean("key11", checkApp.getMapTypeForce());
                        MyApp.prefs.editor.commit();
                        // the stored map provider is replaced when the key11 flag is set or nothing is stored
                        if (checkApp.getMapTypeForce() || MyApp.prefs.readEncrypted("key46", null) == null) {
                            MyApp.prefs.writeEncrypted("key46", checkApp.getMapType());
                        }
                        MyApp.prefs.editor.putBoolean("key9", checkApp.getChangeAlarmEnable());
                        MyApp.prefs.editor.commit();
                        MyApp.prefs.writeEncrypted("key48", checkApp.getOsmTileSource());
                        MyApp.prefs.writeEncrypted("key5", checkApp.getSupportNumber());
                        // Only an update flag of 1 shows the update dialog. Any other value goes
                        // straight to the activity's check of the server's blocked-apps list.
                        if (checkApp.getIsUpdateAvailable() == 1) {
                            String updateLink = checkApp.getUpdateUrl();
                            boolean forceUpdate = checkApp.getIsForceUpdate() == 1;
                            SweetAlertDialog dialog = new SweetAlertDialog(MyApp.currentActivity, 3);
                            dialog.setTitleText("\u0628\u0647 \u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u062c\u062f\u06cc\u062f");
                            dialog.setCancelable(false);
                            dialog.setContentText(checkApp.getNewChangeContent());
                            dialog.setConfirmButton("\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc", new UpdateClickListener(updateLink, 1));
                            // a forced update offers no way to postpone it
                            if (!forceUpdate) {
                                // The postpone button gets this handler, the current response and
                                // false. A non-forced update therefore has two buttons, while a
                                // forced one has only the confirm button.
                                dialog.setCancelButton("\u0628\u0639\u062f\u0627 \u06cc\u0627\u062f\u0627\u0648\u0631\u06cc \u06a9\u0646",
                                        new LaterClickListener(this, response, false));
                            }
                            dialog.show();
                        } else {
                            SplashActivity.checkBlockedApps(activity, checkApp.getBlockedApps());
                        }
                    }
                } else {
                    activity.loaderFlipper.setDisplayedChild(1);
                }
            }
            default -> {
                if (response.isSuccessful()) {
                    // In the default mode the body is read as a BasicInfo. Each int, float and
                    // boolean is put through the shared editor and committed right after, while
                    // strings go through writeEncrypted.
                    BasicInfo basicInfo = (BasicInfo) response.body();
                    MyApp.prefs.editor.putInt("key18", basicInfo.getSyncPeriod());
                    MyApp.prefs.editor.commit();
                    MyApp.prefs.editor.putInt("key30", basicInfo.getIsOnline());
                    MyApp.prefs.editor.commit();
                    MyApp.prefs.writeEncrypted("key37", basicInfo.getCurrencyUnit());
                    MyApp.prefs.editor.putFloat("key38", basicInfo.getExchangeRate());
                    MyApp.prefs.editor.commit();
                    MyApp.prefs.editor.putInt("key31", basicInfo.getDriverCode());
                    MyApp.prefs.editor.commit();
                    MyApp.prefs.writeEncrypted("key34", basicInfo.getDriverName());
                    MyApp.prefs.writeEncrypted("key43", basicInfo.getCarColor());
                    MyApp.prefs.writeEncrypted("key35", basicInfo.getCarType());
                    MyApp.prefs.writeEncrypted("key44", basicInfo.getDriverMobile());
                    MyApp.prefs.writeEncrypted("key36", basicInfo.getDriverImage());
                    MyApp.prefs.editor.putInt("key32", basicInfo.getBalance());
                    MyApp.prefs.editor.commit();
                    MyApp.prefs.editor.putBoolean("key23", basicInfo.getLongClickAccept());
                    MyApp.prefs.editor.commit();
                    MyApp.prefs.editor.putBoolean("key26", basicInfo.getReqSOSEnable());
                    MyApp.prefs.editor.commit();
                    MyApp.prefs.editor.putBoolean("key25", basicInfo.getTripInPersonEnable());
                    MyApp.prefs.editor.commit();
                    MyApp.prefs.editor.putBoolean("key24", basicInfo.getShowDriverTurnsEnable());
                    MyApp.prefs.editor.commit();
                    MyApp.prefs.editor.putInt("key33", basicInfo.getCapacity());
                    MyApp.prefs.editor.commit();
                    MyApp.prefs.editor.putBoolean("key13", basicInfo.getWorkInStationEnable());
                    MyApp.prefs.editor.commit();
                    MyApp.prefs.writeEncrypted("key45", basicInfo.getSupportRoomCode());
                    MyApp.prefs.writeEncrypted("key55", basicInfo.getLineName());
                    MyApp.prefs.editor.putBoolean("key12", basicInfo.getShareTripEnable());
                    MyApp.prefs.editor.commit();
                    MyApp.prefs.editor.putBoolean("key10", basicInfo.getCloseTripEnable());
                    MyApp.prefs.editor.commit();
                    MyApp.prefs.editor.putInt("key20", basicInfo.getActiveTripCode());
                    MyApp.prefs.editor.commit();
                    MyApp.prefs.writeEncrypted("key39", basicInfo.getP2());
                    MyApp.prefs.writeEncrypted("key41", basicInfo.getPh());
                    MyApp.prefs.writeEncrypted("key40", basicInfo.getP3());
                    MyApp.prefs.writeEncrypted("key42", basicInfo.getPIran());
                    MyApp.prefs.editor.putInt("key22", basicInfo.getTariffCode());
                    MyApp.prefs.editor.commit();
                    // A forced close clears every preference, including the values just written
                    // above, and reruns the version check instead of opening MainActivity.
                    if (basicInfo.getForceClose()) {
                        MyApp.prefs.editor.clear();
                        MyApp.prefs.editor.commit();
                        activity.checkAppVersion();
                    } else {
                        // MainActivity is started and the splash activity finishes, so going back
                        // does not return to the splash screen.
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                    }
                } else {
                    // Same fallback as onFailure: an unsuccessful status shows flipper child 1.
                    activity.loaderFlipper.setDisplayedChild(1);
                }
            }
        }
    }
}
