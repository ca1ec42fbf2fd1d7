package app.location;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.TimerTask;

/**
 * Location timeout task.
 *
 * <p> Timer task fired via the {@link ClientUtils} object when no location can be provided before
 * the timeout period expires.
 */

public final class LocationTimeoutTask extends TimerTask {

    public final ClientUtils requester;
    public final Activity activity;

    /**
     * Constructor.
     *
     * <p> Returns an instance of {@link LocationTimeoutTask}
     *
     * @param requester The {@link ClientUtils} object that requested the location.
     * @param activity The host {@link Activity}.
     */
    public LocationTimeoutTask(ClientUtils requester, Activity activity) {
        super();

        this.requester = requester;
        this.activity = activity;
    }

    /** @see TimerTask#run */
    @Override
    public void run() {
        // This runs on the Timer's background thread, so the callback is invoked there and not on
        // the main thread.
        LocationManager locationManager;
        Location gpsLocation = null;
        Location networkLocation = null;
        // Falls back to the last known locations; when both exist, the more recent one is used.
        locationManager = requester.locationManager;
        // Both listeners are removed first so that no live fix is delivered after this fallback
        // result.
        locationManager.removeUpdates(requester.firstListener);
        locationManager.removeUpdates(requester.secondListener);
        // Both coarse and fine permissions must be granted. If either is missing, they are
        // requested with code 100, both locations stay null and the callback receives null.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Only providers that the requester flagged as enabled are queried.
            if (requester.gpsEnabled) {
                gpsLocation = requester.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (requester.networkEnabled) {
                networkLocation = requester.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } else {
            // Permissions are missing: request them.
            ActivityCompat.requestPermissions(activity, ClientUtils.permissions, 100);
        }
        // The newer fix by getTime() wins. When the times are equal, the network location is used.
        if (gpsLocation != null && networkLocation != null) {
            //GPS located and Network located.
            if (gpsLocation.getTime() > networkLocation.getTime())
            // GPS is later
            {
                requester.callback.onLocationResult(gpsLocation);
            } else
            // Network is later
            {
                requester.callback.onLocationResult(networkLocation);
            }

        } else if (gpsLocation != null) {
            //GPS located
            requester.callback.onLocationResult(gpsLocation);
        } else if (networkLocation != null) {
            //Network located
            requester.callback.onLocationResult(networkLocation);
        } else {
            //both Locations are not available.
            requester.callback.onLocationResult(null);
        }
    }
}
