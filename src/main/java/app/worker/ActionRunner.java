/*
 * Runs one small deferred action chosen by an integer tag. `run()` switches on `taskType` and
 * casts `target` to the type that action needs, so each tag must be paired with a matching target
 * or a ClassCastException follows. Tag 2 is the longest path: it parses a JSON push message from a
 * background worker's input data and sends it, by its "type" field, to a notification, a local
 * broadcast, a fragment swap or a new activity. Other tags refresh audio and taximeter displays,
 * start network calls, show dialogs or handle back presses. Some tags return at once, and any tag
 * outside 0 to 28 throws.
 */
package app.worker;


import app.resources.RawResources;

import app.resources.ViewIds;


import common.OkClickListener;


import app.trip2.PriceClickListener;
import app.trip2.MessageAdapter;
import app.trip2.TripMenuListener;
import app.trip2.StationRegisterCallback;
import app.trip2.StationTurnsAdapter;
import app.trip2.ListRowClickListener;

import app.sound.AlertSoundPlayer;

import app.ui.dialog.AudioPlayer;
import app.ui.dialog.ProgressTimerTask;

import app.ui.TaximeterFragment;
import app.ui.FreeToastFragment;
import app.ui.TripManageFragment;
import app.ui.MessengerFragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.controller.webSocket.DingiWorkerBack2Front;
import ir.welvotia.driver.model.Message;
import ir.welvotia.driver.model.Station;
import ir.welvotia.driver.model.Trip;
import ir.welvotia.driver.view.activities.CancelTripActivity;
import ir.welvotia.driver.view.activities.GetTripActivity;
import ir.welvotia.driver.view.activities.MainActivity;
import ir.welvotia.driver.view.activities.SplashActivity;

import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import app.location.StringUtils;
import app.location.ForegroundCheckTask;
import app.location.FragmentSwitcher;

import cn.pedant.SweetAlert.SweetAlertDialog;

import app.network.ApiClientFactory;

import app.callbacks.MainCallbackHandler;

import app.listeners.StationCallback;

import app.callbacks2.CallbackHandler;

/**
 * Holds a tag and its target and does nothing until `run()`; neither field can change after
 * construction.
 */
public final class ActionRunner implements Runnable {
    /**
     * Selects the branch in `run()`; values 0 to 28 are handled and anything else reaches the
     * throwing default.
     */
    public final int taskType;
    /**
     * The object the chosen branch works on; its required type differs per tag, and for the
     * default branch it must be an Exception.
     */
    public final Object target;

    /**
     * Stores both values unchecked, so a wrong target type only shows up when `run()` executes.
     */
    public ActionRunner(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }


    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                // OkHttp's task runner loop, which OkHttp runs itself.
                return;
            }
            case 1: {
                // Finds the end icon inside the TextInputLayout by its library id and clicks it in
                // code; jumping the drawables to their current state skips the state-change
                // animation that the click would otherwise start.
                View endIconView = ((TextInputLayout) this.target).findViewById(com.google.android.material.R.id.text_input_end_icon);
                endIconView.performClick();
                endIconView.jumpDrawablesToCurrentState();
                return;
            }
            case 2: {
                // Handles a push message according to its type.
                DingiWorkerBack2Front worker = (DingiWorkerBack2Front) this.target;
                // The payload arrives as the "pushMessage" entry of the worker's input data; any
                // non-string value becomes null before parsing.
                Object value = worker.getInputData().getKeyValueMap().get("pushMessage");
                String pushMessage = value instanceof String ? (String) value : null;
                try {
                    JSONObject object = new JSONObject(pushMessage);
                    // A missing or JSON-null "type" counts as 0, the plain message branch; a
                    // non-numeric type throws into the catch below, and unknown numbers fall to
                    // the default and do nothing.
                    int type = !object.isNull("type") ? object.getInt("type") : 0;
                    // Empty fallback text used when "msg" is absent, so `{"type":0}` gives a
                    // notification with an empty body.
                    String msg = "";
                    switch (type) {
                        case 0: {
                            String text = !object.isNull("msg") ? object.getString("msg") : msg;
                            DingiWorkerBack2Front.showNotification(worker.context, "پیام", text,
                                    MyApp.prefs.prefs.getInt("key53", RawResources.notification), false);
                            break;
                        }
                        case 1: {
                            // A missing "result" is parsed from an empty object rather than
                            // failing, so a message is built either way.
                            Message message = DingiWorkerBack2Front.parseMessage(worker,
                                    !object.isNull("result") ? object.getJSONObject("result") : new JSONObject());
                            FragmentSwitcher.initFromFragment(MyApp.currentActivity, new MessengerFragment("")).getClass();
                            // The order of these checks matters: if the messenger screen is
                            // already visible, the message goes to it by broadcast instead of
                            // replacing it. Otherwise it opens the room in the main frame when the
                            // app is in the foreground, and falls back to a notification when it
                            // is not.
                            if (FragmentSwitcher.isFragmentVisible()) {
                                LocalBroadcastManager broadcastManager =
                                        LocalBroadcastManager.getInstance(worker.getApplicationContext());
                                // Only receivers registered with this process's
                                // LocalBroadcastManager for "PUSH_NOTIFICATION" see this; the
                                // message travels under "MESSAGE".
                                Intent intent = new Intent("PUSH_NOTIFICATION");
                                intent.putExtra("MESSAGE", message);
                                broadcastManager.sendBroadcast(intent);
                                break;
                            }
                            if (ForegroundCheckTask.isAppInForeground(worker.context)) {
                                FragmentSwitcher switcher = FragmentSwitcher.initWithFragment(MyApp.currentActivity,
                                        new MessengerFragment(message.getRoomCode()));
                                switcher.containerId = ViewIds.mainFrame;
                                switcher.replaceFragment();
                                break;
                            }
                            DingiWorkerBack2Front.showNotification(worker.context, "پیام", message.getMsg(),
                                    MyApp.prefs.prefs.getInt("key53", RawResources.notification), false);
                            break;
                        }
                        case 2: {
                            // Type 2 always opens the trip screen, using a trip parsed from
                            // "result", or from an empty object when "result" is absent.
                            worker.openTripActivity(DingiWorkerBack2Front.parseTrip(worker,
                                    !object.isNull("result") ? object.getJSONObject("result") : new JSONObject()), worker.context);
                            break;
                        }
                        case 3: {
                            String text = !object.isNull("msg") ? object.getString("msg") : msg;
                            Intent intent = new Intent(worker.context, CancelTripActivity.class);
                            // NEW_TASK allows starting from a context outside a task;
                            // REORDER_TO_FRONT brings an existing instance of the cancel screen
                            // forward instead of stacking a new one; NO_HISTORY keeps it off the
                            // back stack once the user leaves it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.putExtra("pushMessage", text);
                            MyApp.currentActivity.startActivity(intent);
                            break;
                        }
                        case 4: {
                            // A missing "result" sends 0 as "tripInfo"; a non-integer result
                            // throws into the catch, so no broadcast is sent.
                            int tripInfo = !object.isNull("result") ? object.getInt("result") : 0;
                            Intent intent = new Intent("closeTrip");
                            intent.putExtra("tripInfo", tripInfo);
                            LocalBroadcastManager.getInstance(MyApp.appContext).sendBroadcast(intent);
                            break;
                        }
                        case 5: {
                            Trip trip = DingiWorkerBack2Front.parseTrip(worker,
                                    !object.isNull("result") ? object.getJSONObject("result") : new JSONObject());
                            // With "key27" true (its default), a foreground app whose main
                            // activity is active gets an optional short sound and a toast of the
                            // origin address, and otherwise a notification. With "key27" false,
                            // the trip screen opens as in type 2.
                            if (MyApp.prefs.prefs.getBoolean("key27", true)) {
                                if (ForegroundCheckTask.isAppInForeground(worker.context) && MainActivity.isActive) {
                                    // "key28" gates the sound here and is passed negated to the
                                    // notification below. For example, with the app in the
                                    // background and "key28" false, the notification is shown with
                                    // its last flag true.
                                    if (MyApp.prefs.prefs.getBoolean("key28", true)) {
                                        Context appContext = worker.getApplicationContext();
                                        AlertSoundPlayer.play(appContext, StringUtils.getResourceUri(appContext,
                                                MyApp.prefs.prefs.getInt("key49", RawResources.short_notification)));
                                    }
                                    new FreeToastFragment();
                                    FreeToastFragment.showToast(trip.getOrigin().getAddress());
                                    break;
                                }
                                DingiWorkerBack2Front.showNotification(worker.getApplicationContext(), "سفر آزاد", trip.getOrigin().getAddress(),
                                        MyApp.prefs.prefs.getInt("key49", RawResources.short_notification),
                                        !MyApp.prefs.prefs.getBoolean("key28", true));
                                break;
                            }
                            worker.openTripActivity(trip, worker.context);
                            break;
                        }
                        case 6: {
                            String text = !object.isNull("msg") ? object.getString("msg") : msg;
                            // Same as type 0 except the sound comes from the "key52" preference.
                            DingiWorkerBack2Front.showNotification(worker.context, "سفر مستقیم", text,
                                    MyApp.prefs.prefs.getInt("key52", RawResources.notification), false);
                            break;
                        }
                        case 7: {
                            // Here `msg` is overwritten only when present, so it stays empty
                            // otherwise.
                            if (!object.isNull("msg")) {
                                msg = object.getString("msg");
                            }
                            Context context = worker.context;
                            int gpsWarning = RawResources.gps_warning;
                            // With an activity available, the warning sound is played and an error
                            // dialog is shown over it; otherwise the same sound id goes to a
                            // notification instead.
                            if (MyApp.hasActiveActivity()) {
                                AlertSoundPlayer.play(context, StringUtils.getResourceUri(context, gpsWarning));
                                SweetAlertDialog dialog = new SweetAlertDialog(MyApp.currentActivity, SweetAlertDialog.ERROR_TYPE);
                                dialog.setTitleText("خروج از محدوده");
                                dialog.setContentText(msg);
                                dialog.setConfirmButton("باشه", new OkClickListener(context));
                                dialog.show();
                                break;
                            }
                            DingiWorkerBack2Front.showNotification(context, "خروج از محدوده", msg, gpsWarning, false);
                            break;
                        }
                        default:
                            break;
                    }
                } catch (Exception exception) {
                    // Any failure in parsing or in a branch, including the null payload case, is
                    // printed and dropped, so the runnable ends normally.
                    exception.printStackTrace();
                }
                return;
            }
            case 3: {
                // Play services' client reconnect, which the library runs itself.
                return;
            }
            case 4: {
                // Play services' sign-out disconnect, which the library runs itself.
                return;
            }
            case 5: {
                // Play services' connection failure, which the library reports itself.
                return;
            }
            case 6: {
                GetTripActivity activity = (GetTripActivity) this.target;
                // Hands the activity and its current intent to the static `addNewTrip` helper.
                GetTripActivity.addNewTrip(activity, activity.getIntent());
                return;
            }
            case 7: {
                // Success dialog shown on the callback's activity; the null confirm listener
                // leaves the button with the dialog's own handling.
                SweetAlertDialog dialog = new SweetAlertDialog(((StationCallback) this.target).activity, SweetAlertDialog.SUCCESS_TYPE);
                dialog.setTitleText("موفق");
                dialog.setContentText("درخواست کمک شما با موفقیت ثبت گردید");
                dialog.setConfirmButton("باشه", null);
                dialog.show();
                return;
            }
            // Tag 8 runs the splash screen's version check.
            case 8: {
                int defaultValue = SplashActivity.DEFAULT_VALUE;
                ((SplashActivity) this.target).checkAppVersion();
                return;
            }
            case 9: {
                // AutoScrollHelper's scroll frame, which androidx runs itself.
                return;
            }
            case 10: {
                ListRowClickListener listener = (ListRowClickListener) this.target;
                // The row listener carries both the adapter and the clicked Station; only the
                // station code is sent.
                StationTurnsAdapter adapter = (StationTurnsAdapter) listener.target;
                int stCode = ((Station) listener.item).getStCode();
                adapter.getClass();
                // Asynchronous enter/exit call with a first argument of 1; the reply goes to a
                // StationRegisterCallback that keeps the same station code.
                new ApiClientFactory().getService().enterExitStation(1, stCode).enqueue(new StationRegisterCallback(stCode));
                return;
            }
            case 11: {
                // Removes the clicked trip from the adapter's list and redraws the whole list
                // before swapping the main frame to the trip management screen.
                PriceClickListener listener = (PriceClickListener) this.target;
                ((MessageAdapter) listener.adapter).items.remove(listener.trip);
                ((MessageAdapter) listener.adapter).notifyDataSetChanged();
                FragmentSwitcher switcher = FragmentSwitcher.initWithFragment(MyApp.currentActivity, new TripManageFragment());
                switcher.containerId = ViewIds.mainFrame;
                switcher.replaceFragment();
                return;
            }
            // Tag 12 runs the Runnable stored on the menu listener's adapter.
            case 12: {
                ((TripMenuListener) this.target).adapter.action.run();
                return;
            }
            case 13: {
                // A library view's deferred reset, which the library runs itself.
                return;
            }
            case 14: {
                CallbackHandler handler = (CallbackHandler) this.target;
                Dialog dialog = ((AudioPlayer) handler.target).dialog;
                // Reloads audio only while the player's dialog exists and is showing, so a
                // callback that arrives after dismissal does nothing.
                if (dialog != null && dialog.isShowing()) {
                    AudioPlayer player = (AudioPlayer) handler.target;
                    player.load(player.audioFile);
                }
                return;
            }
            case 15: {
                AudioPlayer player = (AudioPlayer) this.target;
                // Unlike tag 14, this reload does not check the dialog.
                player.load(player.audioFile);
                return;
            }
            case 16: {
                ProgressTimerTask timerTask = (ProgressTimerTask) this.target;
                AudioPlayer player = (AudioPlayer) timerTask.target;
                ((SeekBar) player.binding.seekBar).setProgress(player.mediaPlayer.getCurrentPosition());
                // Formats elapsed time as minutes and seconds: 125,400 ms gives 125 s and "02:05".
                // Minutes are not capped, so 3,725 s gives "62:05".
                int seconds = player.mediaPlayer.getCurrentPosition() / 1000;
                String time = String.format(new Locale("en_US"), "%02d:%02d", seconds / 60,
                        seconds % 60);
                player.binding.timeText.setText(time);
                return;
            }
            case 17: {
                ProgressTimerTask timerTask = (ProgressTimerTask) this.target;
                // Updates the clock text to the current time and then runs the taximeter tick with
                // false; any exception is printed, so one failed tick does not escape the
                // runnable.
                try {
                    ((TaximeterFragment) timerTask.target).binding.clockText.setText(StringUtils.formatTime(new Date()));
                    TaximeterFragment.onTimerTick((TaximeterFragment) timerTask.target, false);
                    System.gc();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            case 18: {
                TripManageFragment fragment = (TripManageFragment) this.target;
                // Shows the flipper's first child before the request; the reply is handled by a
                // CallbackHandler with tag 23 that is given this fragment.
                fragment.binding.flipper.setDisplayedChild(0);
                new ApiClientFactory().getService().getTripManageList().enqueue(new CallbackHandler(23, fragment));
                return;
            }
            case 19: {
                try {
                    ((androidx.activity.ComponentActivity) this.target).onBackPressed();
                } catch (IllegalStateException illegalStateException) {
                    if (!TextUtils.equals(illegalStateException.getMessage(),
                            "Can not perform this action after onSaveInstanceState")) {
                        throw illegalStateException;
                    }
                } catch (NullPointerException nullPointerException) {
                    if (!TextUtils.equals(nullPointerException.getMessage(),
                            "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw nullPointerException;
                    }
                }
                return;
            }
            case 20: {
                // The fragment library's animation end, which the library runs itself.
                return;
            }
            case 21: {
                // The fragment transition's view hiding, which the library runs itself.
                return;
            }
            case 22: {
                // DialogFragment's dismiss callback, which the library runs itself.
                return;
            }
            case 23: {
                ((androidx.fragment.app.FragmentManager) this.target).executePendingTransactions();
                return;
            }
            case 24: {
                // LiveData's posted value, which the lifecycle library delivers itself.
                return;
            }
            case 25: {
                // RecyclerView's fast-scroller hide, which the library runs itself.
                return;
            }
            case 26: {
                // ItemTouchHelper's drag auto-scroll, which the library runs itself.
                return;
            }
            case 27: {
                // StaggeredGridLayoutManager's gap check, which the library runs itself.
                return;
            }
            case 28: {
                // FragmentStateAdapter's clean-up, which viewpager2 runs itself.
                return;
            }
            default:
                // Any tag not listed above, negative or above 28, ends here; the target is wrapped
                // as the cause, so a non-Exception target fails with a ClassCastException instead.
                throw new RuntimeException((Exception) this.target);
        }
    }
}
