package app.worker;

import A3.a_2;
import A3.c_2;
import A3.e_2;

import app.resources.RawResources;

import app.resources.ViewIds;

import N.P_2;

import common.OkClickListener;

import S0.o_2;

import app.trip2.PriceClickListener;
import app.trip2.MessageAdapter;
import app.trip2.TripMenuListener;
import app.trip2.StationRegisterCallback;
import app.trip2.StationTurnsAdapter;
import app.trip2.ActionClickListener2;

import app.sound.AlertSoundPlayer;

import app.ui.dialog.AudioPlayer;
import app.ui.dialog.ProgressTimerTask;

import app.ui.TaximeterFragment;
import app.ui.FreeToastFragment;
import app.ui.TripManageFragment;
import app.ui.MessengerFragment;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import androidx.fragment.app.T_2;
import androidx.fragment.app.n_2;
import androidx.lifecycle.z_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.l0_2;
import androidx.recyclerview.widget.m_2;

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

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

import org.json.JSONObject;

import app.location.StringUtils;
import app.location.ForegroundCheckTask;
import app.location.FragmentSwitcher;

import cn.pedant.SweetAlert.SweetAlertDialog;

import app.network.ApiClientFactory;

import app.callbacks.MainCallbackHandler;

import app.listeners.StationCallback;

import app.callbacks2.CallbackHandler;

import app.core.SettingsStore;

/**
 * One runnable type for many small jobs: taskType picks the job, and target must have the type
 * that job casts it to. A mismatched pair is not caught here and fails with ClassCastException
 * only when run.
 */
public final class ActionRunner implements Runnable {
    public final int taskType;
    public final Object target;

    public ActionRunner(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    // Hands the pending value over to the live data and resets the pending slot.
    private final void flushPending() {
        Object pendingValue;
        // Only the read and reset happen under the lock; e is called after release, so delivery
        // never runs while the lock is held. A value posted after the swap lands in the fresh slot
        // and needs its own flush.
        synchronized (((z_2) this.target).a) {
            pendingValue = ((z_2) this.target).f;
            ((z_2) this.target).f = z_2.k;
        }
        ((z_2) this.target).e(pendingValue);
    }

    @Override
    public final void run() {
        // Stays null when pushMessage is missing or not a String; new JSONObject then throws, and
        // the catch below only prints it, so such a push shows nothing.
        String noMessage = null;
        long scrollTime = 0L;
        int noResult = 0;
        switch (taskType) {
            case 0: {
                // Runs queued tasks until none is left to run.
                while (true) {
                    e_2 runner = (e_2) this.target;
                    a_2 task;
                    // The task is taken under the runner's lock but run outside it, so a long task
                    // does not block others from taking or adding tasks.
                    synchronized (runner) {
                        task = runner.c();
                    }
                    // A null from c() ends this runner at once; it does not wait for more tasks.
                    if (task == null) {
                        return;
                    }
                    c_2 queue = task.c;
                    Objects.requireNonNull(queue);
                    boolean loggable = e_2.i.isLoggable(Level.FINE);
                    long startNanos;
                    if (loggable) {
                        // getClass() throws NullPointerException if this reference is null, before
                        // anything is logged.
                        queue.a.a.getClass();
                        startNanos = System.nanoTime();
                        G3.d.a(task, queue, "starting");
                    } else {
                        // -1 marks that no timing is taken; it is read only when logging is on.
                        startNanos = -1L;
                    }
                    try {
                        e_2.a(runner, task);
                    } catch (Throwable throwable) {
                        try {
                            MainCallbackHandler backend = runner.a;
                            Objects.requireNonNull(backend);
                            ((ThreadPoolExecutor) backend.payload).execute(this);
                            // On failure only the "failed" log in finally is written; the
                            // "finished" log below is never reached.
                            throw throwable;
                        } finally {
                            if (loggable) {
                                queue.a.a.getClass();
                                G3.d.a(task, queue, "failed a run in ".concat(G3.d.g(System.nanoTime() - startNanos)));
                            }
                        }
                    }
                    if (loggable) {
                        queue.a.a.getClass();
                        G3.d.a(task, queue, "finished run in ".concat(G3.d.g(System.nanoTime() - startNanos)));
                    }
                }
            }
            case 1: {
                View endIconView = ((TextInputLayout) this.target).k.o;
                // performClick fires the end icon's action; jumpDrawablesToCurrentState then skips
                // its pressed-state animation.
                endIconView.performClick();
                endIconView.jumpDrawablesToCurrentState();
                return;
            }
            case 2: {
                // Handles a push message according to its type.
                DingiWorkerBack2Front worker = (DingiWorkerBack2Front) this.target;
                Object value = worker.getInputData().getKeyValueMap().get("pushMessage");
                String pushMessage = value instanceof String ? (String) value : noMessage;
                try {
                    JSONObject object = new JSONObject(pushMessage);
                    // A missing or null type counts as 0, a plain text notice.
                    int type = !object.isNull("type") ? object.getInt("type") : 0;
                    // A missing msg falls back to this empty text instead of failing.
                    String msg = "";
                    switch (type) {
                        case 0: {
                            String text = !object.isNull("msg") ? object.getString("msg") : msg;
                            Context context = worker.context;
                            SettingsStore settings = MyApp.prefs;
                            int notification = RawResources.notification;
                            DingiWorkerBack2Front.showNotification(context, "پیام", text,
                                    settings.prefs.getInt("key53", notification), false);
                            break;
                        }
                        case 1: {
                            JSONObject emptyResult = new JSONObject();
                            Message message = DingiWorkerBack2Front.parseMessage(worker,
                                    !object.isNull("result") ? object.getJSONObject("result") : emptyResult);
                            // getClass() here throws NullPointerException if init returns null.
                            FragmentSwitcher.initFromFragment(MyApp.appHelper, new MessengerFragment("")).getClass();
                            // While the messenger screen is visible, the message goes out only as
                            // a local broadcast, with no screen switch and no notification.
                            if (FragmentSwitcher.isFragmentVisible()) {
                                androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager =
                                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(worker.getApplicationContext());
                                Intent intent = new Intent("PUSH_NOTIFICATION");
                                intent.putExtra("MESSAGE", message);
                                broadcastManager.sendBroadcast(intent);
                                break;
                            }
                            // Otherwise the app in the foreground opens the chat for this message,
                            // and an app in the background raises a notification instead.
                            if (ForegroundCheckTask.isAppInForeground(worker.context)) {
                                FragmentSwitcher switcher = FragmentSwitcher.initWithFragment(MyApp.appHelper,
                                        new MessengerFragment(message.getRoomCode()));
                                int mainFrame = ViewIds.mainFrame;
                                switcher.getClass();
                                FragmentSwitcher current = FragmentSwitcher.instance;
                                current.containerId = mainFrame;
                                current.replaceFragment();
                                break;
                            }
                            Context context = worker.context;
                            String text = message.getMsg();
                            SettingsStore settings = MyApp.prefs;
                            int notification = RawResources.notification;
                            DingiWorkerBack2Front.showNotification(context, "پیام", text,
                                    settings.prefs.getInt("key53", notification), false);
                            break;
                        }
                        case 2: {
                            JSONObject emptyResult = new JSONObject();
                            worker.openTripActivity(DingiWorkerBack2Front.parseTrip(worker,
                                    !object.isNull("result") ? object.getJSONObject("result") : emptyResult), worker.context);
                            break;
                        }
                        case 3: {
                            String text = !object.isNull("msg") ? object.getString("msg") : msg;
                            Context context = worker.context;
                            Intent intent = new Intent(context, CancelTripActivity.class);
                            intent.addFlags(268435456);
                            intent.addFlags(131072);
                            intent.addFlags(1073741824);
                            intent.putExtra("pushMessage", text);
                            MyApp.appHelper.startActivity(intent);
                            break;
                        }
                        case 4: {
                            // Unlike the other types, result is read here as an int; when it is
                            // absent, 0 is sent as tripInfo.
                            int tripInfo = !object.isNull("result") ? object.getInt("result") : noResult;
                            Intent intent = new Intent("closeTrip");
                            intent.putExtra("tripInfo", tripInfo);
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(MyApp.appContext).sendBroadcast(intent);
                            break;
                        }
                        case 5: {
                            JSONObject emptyResult = new JSONObject();
                            Trip trip = DingiWorkerBack2Front.parseTrip(worker,
                                    !object.isNull("result") ? object.getJSONObject("result") : emptyResult);
                            // key27 defaults to true; when it is false the trip opens directly,
                            // with no sound, toast or alert.
                            if (MyApp.prefs.prefs.getBoolean("key27", true)) {
                                // The toast needs both the app in the foreground and MainActivity
                                // running; otherwise a system alert is raised.
                                if (ForegroundCheckTask.isAppInForeground(worker.context) && MainActivity.isActive) {
                                    if (MyApp.prefs.prefs.getBoolean("key28", true)) {
                                        Context appContext = worker.getApplicationContext();
                                        SettingsStore settings = MyApp.prefs;
                                        int shortNotification = RawResources.short_notification;
                                        AlertSoundPlayer.play(appContext, StringUtils.getResourceUri(appContext,
                                                settings.prefs.getInt("key49", shortNotification)));
                                    }
                                    new FreeToastFragment();
                                    FreeToastFragment.showToast(trip.getOrigin().getAddress());
                                    break;
                                }
                                Context appContext = worker.getApplicationContext();
                                String text = trip.getOrigin().getAddress();
                                SettingsStore settings = MyApp.prefs;
                                int shortNotification = RawResources.short_notification;
                                DingiWorkerBack2Front.showNotification(appContext, "سفر آزاد", text,
                                        settings.prefs.getInt("key49", shortNotification),
                                        !MyApp.prefs.prefs.getBoolean("key28", true));
                                break;
                            }
                            worker.openTripActivity(trip, worker.context);
                            break;
                        }
                        case 6: {
                            String text = !object.isNull("msg") ? object.getString("msg") : msg;
                            Context context = worker.context;
                            SettingsStore settings = MyApp.prefs;
                            int notification = RawResources.notification;
                            // Direct trips take their sound from key52, while plain messages use
                            // key53; both default to the notification sound.
                            DingiWorkerBack2Front.showNotification(context, "سفر مستقیم", text,
                                    settings.prefs.getInt("key52", notification), false);
                            break;
                        }
                        case 7: {
                            if (!object.isNull("msg")) {
                                msg = object.getString("msg");
                            }
                            Context context = worker.context;
                            int gpsWarning = RawResources.gps_warning;
                            // With an active activity the warning is a sound plus a dialog;
                            // without one it falls back to a system alert.
                            if (MyApp.hasActiveActivity()) {
                                AlertSoundPlayer.play(context, StringUtils.getResourceUri(context, gpsWarning));
                                SweetAlertDialog dialog = new SweetAlertDialog(MyApp.appHelper, 1);
                                dialog.setTitleText("خروج از محدوده");
                                dialog.setContentText(msg);
                                dialog.setConfirmButton("باشه", new OkClickListener(context));
                                dialog.show();
                                break;
                            }
                            DingiWorkerBack2Front.showNotification(context, "خروج از محدوده", msg, gpsWarning, false);
                            break;
                        }
                        // Unknown types are ignored without any log.
                        default:
                            break;
                    }
                } catch (Exception exception) {
                    // Any failure while parsing or handling ends here, including a type 5 trip
                    // with no origin: it is printed and the push is dropped with no retry.
                    exception.printStackTrace();
                }
                return;
            }
            case 3: {
                ((o_2) this.target).i();
                return;
            }
            case 4: {
                R0.c_2 client = ((o_2) ((MainCallbackHandler) this.target).payload).c;
                client.i(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            case 5: {
                ((S0.z_2) this.target).i.b(new Q0.a_2(4));
                return;
            }
            case 6: {
                GetTripActivity activity = (GetTripActivity) this.target;
                GetTripActivity.addNewTrip(activity, activity.getIntent());
                return;
            }
            case 7: {
                SweetAlertDialog dialog = new SweetAlertDialog(((StationCallback) this.target).activity, 2);
                dialog.setTitleText("موفق");
                dialog.setContentText("درخواست کمک شما با موفقیت ثبت گردید");
                dialog.setConfirmButton("باشه", null);
                dialog.show();
                return;
            }
            case 8: {
                int defaultValue = SplashActivity.DEFAULT_VALUE;
                ((SplashActivity) this.target).checkAppVersion();
                return;
            }
            case 9: {
                T.g helper = (T.g) this.target;
                if (helper.w) {
                    boolean needsReset = helper.u;
                    T.a_2 scroller = helper.i;
                    if (needsReset) {
                        helper.u = false;
                        scroller.getClass();
                        // On restart the start time and the last-step time are both set to now, so
                        // the first delta is near zero; g_2 = -1 marks that no stop time is set.
                        long startTime = scroller.e = AnimationUtils.currentAnimationTimeMillis();
                        scroller.g_2 = -1L;
                        scroller.f = startTime;
                        scroller.h = 0.5F;
                    }
                    // Stops once a stop time is set and more than i ms have passed after it, or
                    // when e() returns false; w is then cleared and no further frame is posted.
                    if (scroller.g_2 > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.g_2 + scroller.i
                            || !helper.e()) {
                        helper.w = false;
                    } else {
                        boolean needsCancel = helper.v;
                        View view = helper.k;
                        // v is cleared before sending, so the synthesized event reaches the view
                        // once per start.
                        if (needsCancel) {
                            helper.v = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent event = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0F, 0.0F, 0);
                            view.onTouchEvent(event);
                            event.recycle();
                        }
                        // f is zero only when the scroller was never started, and no delta can be
                        // computed from it.
                        if (scroller.f == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float value = scroller.a(now);
                        long delta = now - scroller.f;
                        scroller.f = now;
                        // The factor 4v − 4v² is 0 at v = 0 and v = 1 and peaks at 1 for v = 0.5.
                        // For a 16 ms frame at v = 0.5 and d = 2, the list scrolls 32 px; the cast
                        // drops fractions, so small steps can become 0.
                        int scrollAmount = (int) (delta * (value * 4.0F + -4.0F * value * value) * scroller.d);
                        helper.y.scrollListBy(scrollAmount);
                        WeakHashMap viewMap = P_2.a;
                        // Reposts itself for the next animation frame until w is cleared.
                        view.postOnAnimation(this);
                    }
                }
                return;
            }
            case 10: {
                ActionClickListener2 listener = (ActionClickListener2) this.target;
                StationTurnsAdapter adapter = (StationTurnsAdapter) listener.action;
                int stCode = ((Station) listener.item).getStCode();
                adapter.getClass();
                // Sends the clicked row's station code with 1 as the first argument; the reply
                // goes to a StationRegisterCallback for that code.
                new ApiClientFactory().getService().enterExitStation(1, stCode).enqueue(new StationRegisterCallback(stCode));
                return;
            }
            case 11: {
                PriceClickListener listener = (PriceClickListener) this.target;
                ((MessageAdapter) listener.adapter).items.remove(listener.trip);
                ((MessageAdapter) listener.adapter).notifyDataSetChanged();
                FragmentSwitcher switcher = FragmentSwitcher.initWithFragment(MyApp.appHelper, new TripManageFragment());
                int mainFrame = ViewIds.mainFrame;
                switcher.getClass();
                FragmentSwitcher current = FragmentSwitcher.instance;
                current.containerId = mainFrame;
                current.replaceFragment();
                return;
            }
            case 12: {
                ((TripMenuListener) this.target).adapter.action.run();
                return;
            }
            case 13: {
                ((V.e_2) this.target).n(0);
                return;
            }
            case 14: {
                CallbackHandler handler = (CallbackHandler) this.target;
                Dialog dialog = ((AudioPlayer) handler.target).dialog;
                // Replays only while the dialog exists and is showing.
                if (dialog != null && dialog.isShowing()) {
                    AudioPlayer player = (AudioPlayer) handler.target;
                    player.load(player.audioFile);
                }
                return;
            }
            case 15: {
                AudioPlayer player = (AudioPlayer) this.target;
                player.load(player.audioFile);
                return;
            }
            case 16: {
                ProgressTimerTask timerTask = (ProgressTimerTask) this.target;
                AudioPlayer player = (AudioPlayer) timerTask.target;
                ((SeekBar) player.binding.seekBar).setProgress(player.mediaPlayer.getCurrentPosition());
                // Integer division drops the milliseconds: 125400 ms gives 125 s and shows
                // "02:05". Past 99 minutes the minute field grows, so 6000 s shows "100:00".
                int seconds = ((AudioPlayer) timerTask.target).mediaPlayer.getCurrentPosition() / 1000;
                String time = String.format(new Locale("en_US"), "%02d:%02d", Integer.valueOf(seconds / 60),
                        Integer.valueOf(seconds % 60));
                ((AudioPlayer) timerTask.target).binding.timeText.setText(time);
                return;
            }
            case 17: {
                ProgressTimerTask timerTask = (ProgressTimerTask) this.target;
                // A failing tick is printed and swallowed, so later ticks still run.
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
                // The first child of the flipper is shown before the list request; the reply is
                // handled by callback type 23.
                fragment.binding.flipper.setDisplayedChild(0);
                new ApiClientFactory().getService().getTripManageList().enqueue(new CallbackHandler(23, fragment));
                return;
            }
            case 19: {
                try {
                    androidx.activity.k_2.e((androidx.activity.k_2) this.target);
                } catch (IllegalStateException illegalStateException) {
                    // Only these two exact messages are swallowed; any other exception, or the
                    // same one with different text, is rethrown.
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
                androidx.fragment.app.f_2 animationEnd = (androidx.fragment.app.f_2) this.target;
                // The view transition is ended before d() is called.
                animationEnd.b.endViewTransition(animationEnd.c);
                animationEnd.d.d();
                return;
            }
            case 21: {
                T_2.a((ArrayList) this.target, 4);
                return;
            }
            case 22: {
                n_2 dialogFragment = (n_2) this.target;
                dialogFragment.e0.onDismiss(dialogFragment.m0);
                return;
            }
            case 23: {
                ((androidx.fragment.app.K_2) this.target).x(true);
                return;
            }
            case 24: {
                flushPending();
                return;
            }
            case 25: {
                m_2 fastScroller = (m_2) this.target;
                int state = fastScroller.A;
                ValueAnimator animator = fastScroller.z;
                // State 1 cancels the running animator first, state 2 goes on without cancelling,
                // and any other state leaves everything unchanged.
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    animator.cancel();
                }
                // Moves to state 3 and animates from the current value down to 0 over 500 ms.
                fastScroller.A = 3;
                animator.setFloatValues((Float) animator.getAnimatedValue(), 0.0F);
                animator.setDuration(500);
                animator.start();
                return;
            }
            case 26: {
                androidx.recyclerview.widget.v_2 touchHelper = (androidx.recyclerview.widget.v_2) this.target;
                // With no selected item nothing is done, and the runnable is not reposted.
                if (touchHelper.c != null) {
                    long now = System.currentTimeMillis();
                    long dragStart = touchHelper.A;
                    // scrollTime stays 0 until scrolling has begun; A holds Long.MIN_VALUE while
                    // not scrolling.
                    if (dragStart != Long.MIN_VALUE) {
                        scrollTime = now - dragStart;
                    }
                    androidx.recyclerview.widget.T_2 layoutManager = touchHelper.q.getLayoutManager();
                    if (touchHelper.z == null) {
                        // Made once and reused on every later frame.
                        touchHelper.z = new Rect();
                    }
                    layoutManager.calculateItemDecorationsForChild(touchHelper.c.a, touchHelper.z);
                    int scrollX;
                    if (layoutManager.canScrollHorizontally()) {
                        int left = (int) (touchHelper.j + touchHelper.h);
                        // Gap from the item's left edge, decoration included, to the padded left
                        // edge; negative means the item sticks out on the left. With left 30,
                        // decoration 0 and padding 40 this is −10.
                        scrollX = left - touchHelper.z.left - touchHelper.q.getPaddingLeft();
                        float dx = touchHelper.h;
                        // A negative gap is kept only while dragging left. Dragging right uses the
                        // overflow past the padded right edge instead, floored at 0, and no
                        // horizontal drag gives 0.
                        if (!(dx < 0.0F) || scrollX >= 0) {
                            if (!(dx > 0.0F)) {
                                scrollX = 0;
                            } else {
                                scrollX = touchHelper.c.a.getWidth() + left + touchHelper.z.right
                                        - (touchHelper.q.getWidth() - touchHelper.q.getPaddingRight());
                                if (scrollX <= 0) {
                                    scrollX = 0;
                                }
                            }
                        }
                    } else {
                        scrollX = 0;
                    }
                    int scrollY;
                    if (layoutManager.canScrollVertically()) {
                        int top = (int) (touchHelper.k + touchHelper.i);
                        scrollY = top - touchHelper.z.top - touchHelper.q.getPaddingTop();
                        float dy = touchHelper.i;
                        if (!(dy < 0.0F) || scrollY >= 0) {
                            if (dy > 0.0F) {
                                scrollY = touchHelper.c.a.getHeight() + top + touchHelper.z.bottom
                                        - (touchHelper.q.getHeight() - touchHelper.q.getPaddingBottom());
                                if (scrollY <= 0) {
                                    scrollY = 0;
                                }
                            } else {
                                scrollY = 0;
                            }
                        }
                    } else {
                        scrollY = 0;
                    }
                    if (scrollX != 0) {
                        RecyclerView recyclerView = touchHelper.q;
                        int width = touchHelper.c.a.getWidth();
                        touchHelper.q.getWidth();
                        // The raw overflow and the elapsed scroll time go to m.d, whose result is
                        // the step actually scrolled.
                        scrollX = touchHelper.m.d(recyclerView, width, scrollX, scrollTime);
                    }
                    if (scrollY != 0) {
                        RecyclerView recyclerView = touchHelper.q;
                        int height = touchHelper.c.a.getHeight();
                        touchHelper.q.getHeight();
                        scrollY = touchHelper.m.d(recyclerView, height, scrollY, scrollTime);
                    }
                    if (scrollX == 0 && scrollY == 0) {
                        // A frame without scrolling resets the start time, so the next scroll
                        // counts its time from zero.
                        touchHelper.A = Long.MIN_VALUE;
                    } else {
                        if (touchHelper.A == Long.MIN_VALUE) {
                            // Only the first scrolling frame sets the start time; later frames
                            // keep it.
                            touchHelper.A = now;
                        }
                        touchHelper.q.scrollBy(scrollX, scrollY);
                        l0_2 selected = touchHelper.c;
                        if (selected != null) {
                            touchHelper.o(selected);
                        }
                        // Pending r callbacks are removed before this runnable reposts itself for
                        // the next frame.
                        touchHelper.q.removeCallbacks(touchHelper.r);
                        View recyclerView = touchHelper.q;
                        WeakHashMap viewMap = P_2.a;
                        recyclerView.postOnAnimation(this);
                    }
                }
                return;
            }
            case 27: {
                ((StaggeredGridLayoutManager) this.target).e();
                return;
            }
            case 28: {
                androidx.viewpager2.adapter.c_2 adapterObserver = (androidx.viewpager2.adapter.c_2) this.target;
                // i is cleared before m() runs.
                adapterObserver.i = false;
                adapterObserver.m();
                return;
            }
            default:
                // For any other taskType, target must be an Exception; it is wrapped and thrown.
                throw new RuntimeException((Exception) this.target);
        }
    }
}
