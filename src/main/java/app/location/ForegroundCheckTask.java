/*
 * Reports whether the app's own process is currently at foreground importance by scanning the
 * running processes inside an AsyncTask. isAppInForeground starts the task and blocks in get()
 * until doInBackground returns, so the caller receives a plain boolean instead of a later
 * callback.
 */
package app.location;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Tests if this app is in the foreground.
 */
public final class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

    /** 
     * Tests if this app is in the foreground.
     *
     * @param context The caller's context.
     * @return boolean True if in the foreground.
     */
    public static boolean isAppInForeground(Context context) {
        // Starts as false so that an interrupted or failed task reports the app as not in the
        // foreground.
        Boolean result = false;
        try {
            result = new ForegroundCheckTask().execute(context).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Boolean doInBackground(Context... params) {
        final Context context = params[0].getApplicationContext();
        List<ActivityManager.RunningAppProcessInfo> appProcesses;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        appProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; that case counts as not in the foreground.
        if (appProcesses == null) {
            return false;
        }
        
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Both conditions must hold: a process with a different name, such as one with a
            // ":suffix", does not count even at foreground importance.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
