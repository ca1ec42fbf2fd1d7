/*
 * Receives location results and forwards each one to the main thread by posting a
 * LocationCheckTask on MyApp.mainHandler, so none of the handling runs inside this callback. The
 * type chosen at construction picks the task code: 6 for type 0 and 15 for any other type.
 */
package app.listeners;

import android.location.Location;

import app.location.StringUtils;
import app.tracking.LocationCheckTask;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.view.activities.MainActivity;

public final class LocationUpdateCallback extends StringUtils {

    public final int type;
    public final MainActivity activity;

    public LocationUpdateCallback(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onLocationResult(Location location) {
        switch (this.type) {
            case 0:
                MyApp.mainHandler.post(new LocationCheckTask(this, 6, location));
                return;
            default:
                MyApp.mainHandler.post(new LocationCheckTask(this, 15, location));
                return;
        }
    }
}
