/*
 * Keeps a chain of one-off WorkManager jobs running while a login token is stored. Each scheduling
 * call enqueues a unique "stableConnection" job 120 seconds out, and each run schedules the next
 * one. When the token is null nothing is enqueued, so the chain ends at the first run after it is
 * cleared.
 */
package ir.welvotia.driver.controller.webSocket;

import app.callbacks.MainCallbackHandler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ir.welvotia.driver.controller.MyApp;

import java.util.concurrent.TimeUnit;

public class DingiWorkerStableConnection extends Worker {
    public DingiWorkerStableConnection(@NonNull Context appContext, @NonNull WorkerParameters params) {
        super(appContext, params);
    }

    public static void scheduleStableConnection(Context context) {
        try {
            if (MyApp.prefs.getToken() == null)
                return;
            // Called only for its side effect; the returned instance isn't kept.
            MainCallbackHandler.getInstance();
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DingiWorkerStableConnection.class);
            builder.setInitialDelay(120, TimeUnit.SECONDS);

            OneTimeWorkRequest workRequest = builder.build();

            WorkManager.getInstance(context)
                    .beginUniqueWork("stableConnection", ExistingWorkPolicy.REPLACE , workRequest)
                    .enqueue();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final Result doWork() {
        MyApp.prefs.getToken();

        scheduleStableConnection(getApplicationContext());
        return Result.success();
    }
}
