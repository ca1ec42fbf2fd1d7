/*
 * Multiplexes many unrelated roles behind one class, chosen by an integer kind: content-info
 * wrappers and builders, a route set, a thread pool, a gesture detector, the shared socket
 * connection, and Retrofit callbacks. The socket role is process-wide: getInstance() creates or
 * repairs the static instance, connect() stores a new Socket in the given handler's payload and
 * registers listeners, and disconnect() tears it down and calls getInstance() again so a fresh
 * socket is made. Request methods enqueue calls with a new kind 20 or 23 handler whose payload is
 * the caller, so onResponse reaches the caller's own payload through two casts. onFailure and
 * onResponse branch on kind to dismiss the progress UI and update adapters, the database and
 * views.
 */
package app.callbacks;

import androidx.core.view.inputmethod.InputContentInfoCompat;

import kotlin.jvm.internal.Intrinsics;

import app.core.NoInternetTask;
import app.core.VerifyCallback;

import app.listeners.MainServiceConnection;

import app.location.FragmentSwitcher;

import app.resources.ViewIds;

import app.trip2.SeatClickListener;
import app.trip2.NewsViewHolder;
import app.trip2.TripStepClickListener;
import app.trip2.TripAdapter;
import app.trip2.TripLongClickListener;
import app.trip2.ManagedTripViewHolder;

import app.ui.TaximeterFragment;
import app.ui.TaximeterListener;
import app.ui.dialog.TripCallback;

import database.LocationDatabase;

import app.ui.common.DialogClickListener;

import app.network.ApiClientFactory;

import pricing.FinalPriceCallback;

import session.SessionManager;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;


import app.state.AppState;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.socket.client.IO;
import io.socket.client.Socket;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.controller.services.LocationFinder;
import ir.welvotia.driver.model.Sync;
import ir.welvotia.driver.model.TaxiMeter;
import ir.welvotia.driver.model.Trip;
import ir.welvotia.driver.view.activities.MainActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.OkHttpClient;
import okhttp3.Route;

// The kind chosen by the constructor decides the role: content info wrapper, socket
// manager, or Retrofit callback for trip and taxi meter requests.
public class MainCallbackHandler implements Callback, com.squareup.picasso.Callback, TripCallback {

    /**
     * Shared socket handler, set only by getInstance; the socket listeners read its payload
     * without a null check, so it must exist with a socket before any socket event fires.
     */
    public static MainCallbackHandler instance;
    /**
     * Fixed at construction; it picks the branch taken by toString, onFailure and onResponse, and
     * so what payload must hold.
     */
    public final int kind;
    /**
     * The type depends on kind: 8 holds a ContentInfo, 7 a builder, 2 a LinkedHashSet of routes,
     * 12 a LocationFinder, and 20 or 23 the handler that sent the request. 25 and 26 hold a
     * TripStepClickListener, and 0 holds the socket. Accessors cast without checking, so a wrong
     * kind throws ClassCastException.
     */
    public Object payload;

    /**
     * Leaves payload null; callers such as getInstance fill it in afterwards.
     */
    public MainCallbackHandler(int kind) {
        this.kind = kind;
    }

    public ContentInfo getWrapped() {
        return (ContentInfo) payload;
    }

    public ClipData getClip() {
        return ((ContentInfo) payload).getClip();
    }

    /**
     * Kind 7 only: the setters below change the same builder, so they must run before build() to
     * appear in the result.
     */
    public ContentInfo build() {
        return ((ContentInfo.Builder) payload).build();
    }

    public int getFlags() {
        return ((ContentInfo) payload).getFlags();
    }

    public int getSource() {
        return ((ContentInfo) payload).getSource();
    }

    public void setExtras(Bundle bundle) {
        ((ContentInfo.Builder) payload).setExtras(bundle);
    }

    public void setLinkUri(Uri uri) {
        ((ContentInfo.Builder) payload).setLinkUri(uri);
    }

    public void setFlags(int flags) {
        ((ContentInfo.Builder) payload).setFlags(flags);
    }

    @Override
    public String toString() {
        // Only kind 8 gets the ContentInfoCompat text; every other kind falls back to Object's
        // identity string.
        switch (kind){
            case 8:
            return "ContentInfoCompat{" + this.payload + "}";
        }
        return super.toString();
    }

    @Override
    public void cancelSelection() {

    }

    /**
     * Shows the progress UI and ends the trip with only the first taxi meter of the list; an empty
     * list throws IndexOutOfBoundsException before any request. The kind 23 callback gets this
     * handler, whose payload must be a FinalPriceCallback for onResponse.
     */
    @Override
    public void confirmSelection(ArrayList taxiMeters) {
        SessionManager.show();
        new ApiClientFactory().getService().tripEnd((TaxiMeter) taxiMeters.get(0)).enqueue(new MainCallbackHandler(23, this));
    }

    @Override
    public void updateSelection(ArrayList taxiMeters) {
    }

    /**
     * Picasso success callback: the image is revealed only when payload is a NewsViewHolder, since
     * the cast throws otherwise.
     */
    @Override
    public void onSuccess() {
        ((NewsViewHolder) this.payload).image.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Exception e) {
    }

    /**
     * Kind 2 only; synchronized on this handler so concurrent removals from the route set do not
     * interleave, and a null route fails the Kotlin null check with an exception.
     */
    public synchronized void removeRoute(Route route) {
        Intrinsics.checkNotNullParameter(route, "route");
        ((LinkedHashSet) payload).remove(route);
    }

    /**
     * Removing first keeps repeated calls from stacking duplicate disconnect, message and error
     * handlers; the message and error listeners hold this handler so they can reach its socket.
     */
    public void registerListeners() {
        removeListeners();
        Socket socket = (Socket) payload;

        socket.on("connect", new SocketStateListener(0));

        socket.on("disconnect", new SocketStateListener(1));

        socket.on("message", new SocketEventListener(this, 0));

        socket.on("error", new SocketEventListener(this, 1));


    }

    public void removeListeners() {
        try {
            Socket socket = (Socket) payload;
            // Any failure, including a null payload, is only logged.
            socket.off("disconnect");
            socket.off("message");
            socket.off("error");


        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Payload must be a View. A text editor, or a view in the layout editor, takes focus itself;
     * otherwise the root's focused view is used, falling back to the root's content view. The
     * keyboard request is posted and happens only if that view already has window focus.
     */
    public void postToFocusedView() {
        View target = (View) payload;
        if (target == null) {
            return;
        }
        View view;
        if (!target.isInEditMode() && !target.onCheckIsTextEditor()) {
            view = target.getRootView().findFocus();
        } else {
            target.requestFocus();
            view = target;
        }
        if (view == null) {
            view = target.getRootView().findViewById(android.R.id.content);
        }
        if (view != null && view.hasWindowFocus()) {
            final View focused = view;
            focused.post(() -> ((InputMethodManager) focused.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focused, 0));
        }
    }

    /**
     * Returns without touching the payload when there is no token, no connectivity service or no
     * active network; any exception during these checks is logged and also ends the call.
     */
    public void connect(MainCallbackHandler handler) {
        if (MyApp.prefs.getToken() == null) {
            return;
        }
        Context context = MyApp.appContext;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return;
            }
            // only Wi-Fi and mobile networks are used
            if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI && activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A fresh manager each time, up to 30 reconnect attempts 10 seconds apart, a 60-second
        // connect timeout, and WebSocket only with no transport upgrade.
        IO.Options options = new IO.Options();
        options.path = "/driverSocket";
        options.forceNew = true;
        options.reconnection = true;
        options.reconnectionAttempts = 30;
        options.reconnectionDelay = 10000L;
        options.timeout = 60000L;
        options.transports = new String[]{"websocket"};
        options.upgrade = false;
        // The token travels in the handshake's auth map under x-auth-token.
        HashMap<String, String> map = new HashMap<>();
        map.put("x-auth-token", MyApp.prefs.getToken());
        options.auth = map;
        try {
            // These static setters make the app's OkHttp client the default for WebSocket and HTTP
            // calls of every socket created afterwards.
            OkHttpClient client = ApiClientFactory.buildClient(new OkHttpClient.Builder());
            IO.setDefaultOkHttpWebSocketFactory(client);
            IO.setDefaultOkHttpCallFactory(client);
            Socket socket = IO.socket(MyApp.prefs.getSocketUrl(), options);
            // registerListeners reads this handler's payload, so the listeners land on the new
            // socket only when handler is this, as getInstance passes it.
            handler.payload = socket;
            socket.connect();
            String id = ((Socket) handler.payload).id();
            registerListeners();
            return;
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Works on the static instance, not this; instance and its socket must be non-null because the
     * id is read before the try.
     */
    public void disconnect() {
        String id = ((Socket) instance.payload).id();
        try {
            removeListeners();
            Socket socket = (Socket) instance.payload;
            socket.disconnect();
            Socket closingSocket = (Socket) instance.payload;
            closingSocket.close();
            // Clearing the payload makes the following getInstance() call connect a new socket.
            instance.payload = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        getInstance();
    }


    /**
     * Used for callbacks that need their payload from the start, such as kinds 20 and 23 carrying
     * the requesting handler.
     */
    public MainCallbackHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Kind 6: payload is this app's package info, or stays null when the lookup fails.
     */
    public MainCallbackHandler(Context context) {
        kind = 6;
        payload = null;
        try {
            payload = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Kind 2: starts with an empty, insertion-ordered route set.
     */
    public MainCallbackHandler() {
        kind = 2;
        payload = new LinkedHashSet();
    }

    public MainCallbackHandler(View v) {
        kind = 11;
        // API 30 and up use the view's insets controller; older releases wrap the view in a kind
        // 10 handler.
        if (Build.VERSION.SDK_INT >= 30) {
            this.payload = v.getWindowInsetsController();
        } else {
            this.payload = new MainCallbackHandler(10, v);
        }
    }

    public MainCallbackHandler(WindowInsetsController insetsController) {
        kind = 11;
        this.payload = insetsController;
    }

    public MainCallbackHandler(Context context, GestureDetector.OnGestureListener onGestureListener) {
        kind = 9;
        payload = new GestureDetector(context, onGestureListener, null);
    }

    public MainCallbackHandler(Uri contentUri, ClipDescription description, Uri linkUri) {
        kind = 13;
        payload = new InputContentInfoCompat(contentUri, description, linkUri);
    }

    /**
     * Kind 1: no idle core threads; the synchronous queue hands each task straight to a thread,
     * creating one when none is free, and idle threads end after 60 seconds.
     */
    public MainCallbackHandler(ThreadFactory factory) {
        kind = 1;

        this.payload = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), factory);
    }

    /**
     * getClass() serves as a null check, so a null ContentInfo throws NullPointerException here.
     */
    public MainCallbackHandler(ContentInfo contentInfo) {
        this.kind = 8;
        contentInfo.getClass();
        this.payload = contentInfo;
    }

    /**
     * Kind 7: the builder here is what setExtras, setLinkUri, setFlags and build operate on.
     */
    public MainCallbackHandler(ClipData clip, int flags) {
        this.kind = 7;
        this.payload = new ContentInfo.Builder(clip, flags);
    }

    /**
     * A null handler throws NullPointerException from getClass() before any token is read.
     */
    public static void requestSync(MainCallbackHandler handler) {
        handler.getClass();
        try {
            // Verification runs only with a non-blank refresh token. Any exception from the check
            // or the call is rethrown unchecked.
            if (!(MyApp.prefs.getRefreshToken() == null || MyApp.prefs.getRefreshToken().trim().equals(""))) {
                VerifyCallback.getInstance().verifyThenRun(new NoInternetTask(1));
            }
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Synchronized so concurrent callers share one instance. With no instance, a kind 0 handler is
     * created, connected and stored; it is stored even if connect returned early, leaving a null
     * socket, so the next call retries connect in place.
     */
    public static synchronized MainCallbackHandler getInstance() {
        MainCallbackHandler handler = instance;
        if (handler == null) {
            handler = new MainCallbackHandler(0);
            handler.payload = null;
            handler.connect(handler);
            instance = handler;
        } else {
            Socket socket = (Socket)(handler.payload);
            if (socket == null) {
                handler.connect(handler);
            } else if (!socket.connected()) {
                // When the socket is not connected, disconnect() drops it and reconnects.
                instance.disconnect();
            }
        }
        return instance;
    }

    /**
     * The response goes to a kind 20 handler whose payload is this handler, which lets onResponse
     * reach the seat listener.
     */
    public void startTaxiMeter(int gender) {
        SessionManager.show();
        // Payload must be a SeatClickListener. Its zero-based position is sent plus one, so
        // position 0 sends 1. "key22" (the tariff) falls back to -1 when unset.
        new ApiClientFactory().getService().taxiMeterStart(gender, MyApp.prefs.prefs.getInt("key22", -1), ((SeatClickListener) payload).position + 1, 1).enqueue(new MainCallbackHandler(20, this));
    }

    /**
     * Kinds 20 and 23 only dismiss the progress dialog shown before their request; kinds 25 and 26
     * ignore the failure; kind 12 and all others print the stack trace.
     */
    @Override
    public void onFailure(Call call, Throwable e) {
        switch (kind) {
            case 12:
                e.printStackTrace();
                return;
            case 20:
                SessionManager.dismiss();
                return;
            case 23:
                SessionManager.dismiss();
                return;
            case 25:
            case 26:
                break;
            default:
                e.printStackTrace();
                break;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (this.kind)
        {
            // Sync response with a LocationFinder payload; an unsuccessful response or any error
            // while reading the body ends handling before the finder is touched.
            case 12:
            {
                int isOnline;
                try {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    Sync sync = (Sync) response.body();
                    // A socket status of 0 from the server drops the shared socket through the
                    // static instance.
                    if (sync.getSocketStatus() == 0) {
                        MainCallbackHandler.getInstance().disconnect();
                    }
                    isOnline = ((Sync) response.body()).getIsOnline();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
                LocationFinder finder = (LocationFinder) payload;
                try {
                    // The status text reaches the finder on the main handler only when the server
                    // reports online as 1.
                    if (isOnline == 1) {
                        String statusStr = ((Sync) response.body()).getStatusStr();
                        MyApp.mainHandler.post(() -> finder.showStatus(statusStr));
                    }
                    // The finder's callbackHandler payload must be a MainServiceConnection; its
                    // activity receives the sync and the finder's last location, and errors there
                    // are only logged so the preference write below still runs.
                    MainCallbackHandler callback = finder.callbackHandler;
                    if (callback != null) {
                        Sync sync = (Sync) response.body();
                        Location location = finder.lastLocation;
                        try {
                            MainServiceConnection connection = (MainServiceConnection) callback.payload;
                            MainActivity.onSync(connection.activity, sync, location);
                        } catch (Exception exception2) {
                            exception2.printStackTrace();
                        }
                    }
                    // getManualStRegister() is persisted under "key29" with commit(), which writes
                    // synchronously.
                    int manualStRegister = ((Sync) response.body()).getManualStRegister();
                    SharedPreferences.Editor editor = MyApp.prefs.editor;
                    editor.putInt("key29", manualStRegister);
                    editor.commit();
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }
                return;
            }
            case 20:
                if (!response.isSuccessful()) {
                    SessionManager.dismiss();
                    return;
                }
                TaxiMeter taxiMeter = (TaxiMeter) response.body();
                // Payload is the handler that called startTaxiMeter, and that handler's payload is
                // the SeatClickListener.
                MainCallbackHandler starter = (MainCallbackHandler) payload;
                // The saved chair position is zero-based: a seat at position 0 was sent as 1 in
                // the request but is stored here as 0.
                taxiMeter.setChairPosition(((SeatClickListener) starter.payload).position);
                SeatClickListener listener = (SeatClickListener) starter.payload;
                // The meter is saved, made current, placed into the clicked seat's adapter slot,
                // selected and redrawn; the fragment's timer ticks only when the adapter has a
                // listener.
                LocationDatabase.getInstance(listener.adapter.context).saveTaxiMeter(taxiMeter, -1);
                LocationDatabase.getInstance(listener.adapter.context).setCurrentTmCode("" + taxiMeter.getTmCode());
                listener.adapter.meters.set(listener.position, taxiMeter);
                listener.adapter.selectIndex(listener.position);
                listener.adapter.notifyDataSetChanged();
                TaximeterListener taximeterListener = listener.adapter.listener;
                if (taximeterListener != null) {
                    TaximeterFragment.onTimerTick(taximeterListener.fragment, true);
                }
                MainActivity.onTaxiMeterChanged();
                SessionManager.dismiss();
                return;
            // Removes the ended trip at the FinalPriceCallback's position; when that leaves the
            // list empty, the current activity navigates back.
            case 23:
                if (!response.isSuccessful()) {
                    SessionManager.dismiss();
                    return;
                }
                MainCallbackHandler handler = (MainCallbackHandler) payload;
                FinalPriceCallback finalPriceCallback = (FinalPriceCallback) handler.payload;
                ((TripAdapter) finalPriceCallback.adapter).trips.remove(finalPriceCallback.position);
                ((TripAdapter) finalPriceCallback.adapter).notifyDataSetChanged();
                if (((TripAdapter) finalPriceCallback.adapter).trips.size() == 0) {
                    MyApp.currentActivity.onBackPressed();
                }
                SessionManager.dismiss();
                return;
            // Arrival: the trip is stamped with the current time and the flipper shows child 2.
            case 26:
                if (!response.isSuccessful()) {
                    return;
                }
                TripStepClickListener stepListener = (TripStepClickListener) payload;
                stepListener.trip.setArrivedTime(new Date());
                stepListener.holder.actionFlipper.setDisplayedChild(2);
                return;
            // Only the flipper changes, to child 1; no time is stamped.
            case 25:
                if (!response.isSuccessful()) {
                    return;
                }
                ((TripStepClickListener) payload).holder.actionFlipper.setDisplayedChild(1);
                return;
            // Every other kind lands here with a TripLongClickListener payload; the trip gets the
            // current time through setPugTime before the soft taxi meter check.
            default:
                if (!response.isSuccessful()) {
                    return;
                }
                TripLongClickListener tripLongClickListener = (TripLongClickListener) payload;
                tripLongClickListener.trip.setPugTime(new Date());
                Trip trip = tripLongClickListener.trip;
                ManagedTripViewHolder holder = tripLongClickListener.holder;
                // With the soft taxi meter on, any open trip in the database blocks the start: a
                // warning dialog with a DialogClickListener of kind 13 is shown and the flipper is
                // left as it is.
                if (trip.getSoftTaxiMeterEnable() == 1) {
                    if (LocationDatabase.getInstance(tripLongClickListener.adapter.context).getOpenTripCount() > 0) {
                        AppState activity = MyApp.currentActivity;
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.setTitleText("\u062e\u0637\u0627");
                        sweetAlertDialog.setContentText("\u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627 \u062a\u0627\u06a9\u0633\u06cc\u0645\u062a\u0631\u0647\u0627\u06cc \u0641\u0639\u0627\u0644 \u062e\u0648\u062f \u0631\u0627 \u062a\u0645\u0627\u0645 \u06a9\u0646\u06cc\u062f");
                        sweetAlertDialog.setConfirmButton("\u0628\u0627\u0632\u06a9\u0631\u062f\u0646 \u062a\u0627\u06a9\u0633\u06cc\u0645\u062a\u0631", new DialogClickListener(13));
                        sweetAlertDialog.setCancelButton("\u0628\u0627\u0634\u0647", null);
                        sweetAlertDialog.show();
                        return;
                    }

                    // No open trip: a TaximeterFragment for this trip's code and tariff replaces
                    // the main frame, and the flipper shows child 3.
                    AppState activity = MyApp.currentActivity;
                    TaximeterFragment taximeterFragment = new TaximeterFragment(trip.getTripCode(), trip.getTariff());
                    FragmentSwitcher switcher = FragmentSwitcher.initWithFragment(activity, taximeterFragment);
                    switcher.containerId = ViewIds.mainFrame;
                    switcher.replaceFragment();
                    holder.actionFlipper.setDisplayedChild(3);
                    return;
                }
                // Without the soft taxi meter only flipper child 4 is shown.
                holder.actionFlipper.setDisplayedChild(4);
        }
    }
}
