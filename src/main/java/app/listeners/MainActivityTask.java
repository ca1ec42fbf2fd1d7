/*
 * Runnable that performs one of five MainActivity actions, picked by the type code given at
 * construction, so one class can be posted for different jobs. Type 0 resends the location, 1
 * calls enterSystem(false), 2 clears backPressedOnce, 3 requests the station list when logged in,
 * and any other type may dim the window.
 */
package app.listeners;

import android.view.WindowManager;

import app.network.ApiClientFactory;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.view.activities.MainActivity;

public final class MainActivityTask implements Runnable {

    public final int type;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.type) {
            case 0:
                MainActivity.resendLocationWhileLoading(mainActivity);
                return;
            case 1:
                mainActivity.enterSystem(false);
                return;
            case 2:
                mainActivity.backPressedOnce = false;
                return;
            case 3:
                boolean active = MainActivity.isActive;
                mainActivity.getClass();
                if (MyApp.prefs.isLoggedIn()) {
                    // The response goes to StationCallback with type 9, which falls into its
                    // default branch and builds the station markers; a logged-out user sends no
                    // request.
                    new ApiClientFactory().getService().getStationList().enqueue(new StationCallback(mainActivity, 9));
                    return;
                }
                return;
            default:
                // dim the screen when the option is enabled
                if (MyApp.prefs.prefs.getBoolean("key58", false)) {
                    WindowManager.LayoutParams attributes = mainActivity.getWindow().getAttributes();
                    attributes.screenBrightness = 0.1f;
                    mainActivity.getWindow().setAttributes(attributes);
                    return;
                }
                return;
        }
    }
}
