package app.core;

import app.state.AppState;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.controller.services.LocationFinder;
import ir.welvotia.driver.model.Sync;
import ir.welvotia.driver.model.Verify;
import ir.welvotia.driver.view.activities.MainActivity;

import java.util.LinkedList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ApiClientFactory;

import app.location.ClientUtils;
import app.location.StringUtils;

/**
 * Each method casts target to a different type: a LinkedList for verifyThenRun, a CheckAlgorithm for check, a
 * StringBuilder for appendRecord, and MainActivity for the callbacks. An instance built for one role throws
 * ClassCastException in the others.
 */
public final class VerifyCallback implements Callback{

    /** What check asks: 0 for true, 1 for false, anything else for busy. */
    public interface CheckAlgorithm {
        int check(CharSequence text, int start);
    }

    public static VerifyCallback instance= null;

    public final Object target;
    public boolean busy;

    /**
     * The lazily created singleton uses the no-argument constructor, so its target is the runnable
     * queue.
     */
    public static synchronized VerifyCallback getInstance() {
        if(instance == null)
            instance = new VerifyCallback();
        return instance;
    }

    public VerifyCallback() {
        this.busy = false;
        this.target = new LinkedList<Runnable>();
    }

    public VerifyCallback(CheckAlgorithm target, boolean busy) {
        this.target = target;
        this.busy = busy;
    }

    public VerifyCallback(Object target, boolean busy) {
        this.target = target;
        this.busy = busy;
    }


    /**
     * Refreshes the tokens, holding this object's lock for the whole network call. Queued
     * runnables are run afterwards, on the calling thread.
     */
    public synchronized void verifyThenRun(Runnable runnable){
        if(this.busy)  // if verify in process
            ((LinkedList<Runnable>) this.target).add(runnable);  // add task to own list
        else{ // start verify
            this.busy = true;
            try {
                // Returning here still runs the finally block, which clears busy.
                if (MyApp.prefs.getRefreshToken() == null || MyApp.prefs.getRefreshToken().trim().isEmpty()) return;
                ApiClientFactory apiClientFactory = new ApiClientFactory();
                // execute() is blocking, so this method must not run on the Android main thread.
                retrofit2.Response<Verify> response = apiClientFactory.createPublicApi().verify(MyApp.prefs.getRefreshToken()).execute();
                if (response.isSuccessful()) {
                    String newAccessToken = response.body().getAccessToken();
                    String newRefreshToken = response.body().getRefreshToken();
                    // The access token goes to key2 and the refresh token to key1. An unsuccessful
                    // response leaves both unchanged.
                    MyApp.prefs.writeEncrypted("key2", newAccessToken);
                    MyApp.prefs.writeEncrypted("key1", newRefreshToken);
                }
            } catch (Exception e) { /*Do nothing*/}
            finally {
                this.busy = false;  // verify done
                // Without a refresh token the queue is not drained, and its runnables stay for a
                // later call.
                if (MyApp.prefs.getRefreshToken() == null || MyApp.prefs.getRefreshToken().trim().isEmpty()) return;
                while (!((LinkedList<Runnable>) this.target).isEmpty()){  // execute stored tasks
                    Runnable next= ((LinkedList<Runnable>) this.target).poll();
                    if (next!= null)next.run();
                }
            }
        }
    }

    public boolean isBusy(){
        return this.busy;
    }


    /**
     * Throws when text is null or start is outside 0..length. A result of 0 gives true, 1 gives
     * false, and anything else gives busy.
     */
    public boolean check(CharSequence text, int start){
        if(text == null || start < 0 || text.length()-start < 0){
            throw new IllegalArgumentException();
        } else if((CheckAlgorithm) target == null){
            return isBusy();
        } else{
            int response = ((CheckAlgorithm) this.target).check(text, start);
            return response == 0 || (response != 1 && isBusy());
        }
    }

    public void appendRecord(Object text) {
        StringBuilder builder = ((StringBuilder) this.target).append((String)text);
        // While not busy, each appended string is followed by the record separator U+001E.
        if(!this.busy) builder.append('\u001e');
    }

    @Override
    public void onResponse(Call call, Response response) {
        MainActivity activity = (MainActivity) this.target;
        try {
            // Copied before the response is checked, so it is set even for unsuccessful responses.
            activity.playEngineSound = this.busy;
            if (response.isSuccessful()) {
                AppState currentActivity = MyApp.currentActivity;
                Intent intent = new Intent(activity, LocationFinder.class);
                if (ClientUtils.hasLocationPermission(activity)) {
                    if (!StringUtils.isServiceRunning(activity)) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            ContextCompat.startForegroundService(activity, intent);
                        } else {
                            activity.startService(intent);
                        }
                    }
                } else {
                    ClientUtils.requestLocationPermission(activity);
                }
                if (activity.shouldBindService()) {
                    // BIND_AUTO_CREATE creates the service if needed, whether or not the
                    // permission branch started it.
                    activity.bindService(intent, activity.serviceConnection, Context.BIND_AUTO_CREATE);
                }
                MainActivity.onSync(activity, (Sync) response.body(), MyApp.prefs.getLastLocation());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        ((MainActivity) this.target).psbStatus.setVisibility(View.GONE);
        t.printStackTrace();
    }
}
