package app.tracking;

import android.location.Location;

import app.listeners.LocationUpdateCallback;
import app.location.StringUtils;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.controller.services.LocationFinder;
import ir.welvotia.driver.view.activities.MainActivity;

import java.util.Calendar;

/**
 * Carries a location fix to the main thread for the screen or service that posted it; the kind
 * says what is done with it there.
 */
public final class LocationCheckTask implements Runnable {

    public final Object target;
    public final int kind;
    public final Location location;

    public LocationCheckTask(Object target, int kind, Location location) {
        this.target = target;
        this.kind = kind;
        this.location = location;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5: {
                // The service's follow-up check: when no check has run for key18 seconds (no new
                // fixes), the last fix is checked and synced again, while the service still runs.
                LocationFinder finder = (LocationFinder) this.target;
                long interval = MyApp.prefs.prefs.getInt("key18", 15) * 1000L;
                if (Calendar.getInstance().getTimeInMillis() - LocationFinder.lastCheckTime >= interval
                        && StringUtils.isServiceRunning(finder)) {
                    finder.checkLocation(finder.lastLocation);
                }
                break;
            }
            case 6:
                // The first fix after the map is set up: the own marker is drawn and the camera
                // follows it.
                ((LocationUpdateCallback) this.target).activity.updateMyLocation(this.location, true);
                break;
            case 14:
                // A forced redraw of the own marker also centres the map on the fix.
                ((MainActivity) this.target).mapController.moveCamera(this.location.getLatitude(), this.location.getLongitude());
                break;
            case 15: {
                // The my-location button's fix: the button's flipper goes back to its icon.
                MainActivity activity = ((LocationUpdateCallback) this.target).activity;
                activity.vfFindLocation.setDisplayedChild(0);
                activity.updateMyLocation(this.location, true);
                break;
            }
            default:
                break;
        }
    }
}
