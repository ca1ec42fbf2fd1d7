package tracking;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import ir.welvotia.driver.controller.services.LocationFinder;

/**
 * The fused location callback of the location service: each result's newest fix goes to the
 * service.
 */
public final class FusedLocationCallback extends LocationCallback {

    public final LocationFinder finder;

    public FusedLocationCallback(LocationFinder finder) {
        this.finder = finder;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        finder.handleLocation(result.getLastLocation());
    }
}
