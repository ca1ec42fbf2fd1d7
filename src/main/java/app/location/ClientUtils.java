package app.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Timer;

/**
 * Location checks, and one location request: the first fix of the GPS or network provider goes
 * to the callback; after 20 s {@link LocationTimeoutTask} hands over the last known fix instead.
 */
public final class ClientUtils {

    /** The permissions a location request needs, asked for with request code 100. */
    public static final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public StringUtils callback;
    public LocationManager locationManager;
    public Timer timer;
    public boolean gpsEnabled;
    public boolean networkEnabled;
    public LocationUpdateListener firstListener;
    public LocationUpdateListener secondListener;

    /**
     * Listens on each enabled provider (with the permissions granted) and gives the callback the
     * first fix, or the fallback of {@link LocationTimeoutTask} after 20 s.
     */
    public static void requestLocation(Activity activity, StringUtils callback) {
        ClientUtils request = new ClientUtils();
        request.callback = callback;
        request.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        request.gpsEnabled = request.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        request.networkEnabled = request.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        request.firstListener = new LocationUpdateListener(0, request);
        request.secondListener = new LocationUpdateListener(1, request);
        request.timer = new Timer();
        if (hasLocationPermission(activity)) {
            if (request.gpsEnabled) {
                request.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, request.firstListener);
            }
            if (request.networkEnabled) {
                request.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0f, request.secondListener);
            }
        }
        request.timer.schedule(new LocationTimeoutTask(request, activity), 20000L);
    }

    /**
     * Opens the system location settings; the result comes back with request code 9153.
     */
    public static void openLocationSettings(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 9153);
    }

    /**
     * True when location is on and permitted. Otherwise asks for what is missing and gives false.
     */
    public static boolean checkLocation(Activity activity) {
        if (!hasLocationPermission(activity)) {
            requestLocationPermission(activity);
            return false;
        }
        if (!isLocationEnabled(activity)) {
            openLocationSettings(activity);
            return false;
        }
        return true;
    }

    /** True when the GPS or the network provider is on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** True when both fine and coarse location are granted. */
    public static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, permissions, 100);
    }

    /** True when a network connection is up. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
