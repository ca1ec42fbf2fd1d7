/*
 * Receives location updates and routes them by providerType to one of two kinds of owner. For
 * types 0 and 1 the owner is a ClientUtils request with one listener per provider. The first fix
 * from either listener cancels the request's timer, goes to its callback and unregisters both
 * listeners, so the request gets a single result. Any other type forwards every fix to a
 * LocationFinder owner and leaves the listener registered. The provider and status callbacks take
 * no action.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import ir.welvotia.driver.controller.services.LocationFinder;

/**
 * Defines a simple location update listener implementation.
 */
public final class LocationUpdateListener implements LocationListener {

    /**
     * Must match the owner's real type; onLocationChanged casts owner according to it, and a
     * mismatch throws ClassCastException.
     */
    public final int providerType;
    public final Object owner;

    /**
     * Constructs a LocationUpdateListener with the specified provider type and owner.
     *
     * @param providerType 0 or 1 for the two listeners of a {@link ClientUtils} owner, any other value for a {@link LocationFinder} owner.
     * @param owner Holds the reference to the outer object.
     */
    public LocationUpdateListener(int providerType, Object owner) {
        super();

        this.providerType = providerType;
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {

        switch (providerType) {
            case 0: {	
                ClientUtils request = (ClientUtils) owner;
                request.timer.cancel();
                request.callback.onLocationResult(location);
                request.locationManager.removeUpdates(this);
                // Also removing the other provider's listener stops a later fix from it from
                // reaching the callback as a second result.
                request.locationManager.removeUpdates(request.secondListener);
                break;
            }
            case 1: {
                ClientUtils request = (ClientUtils) owner;
                request.timer.cancel();
                request.callback.onLocationResult(location);
                request.locationManager.removeUpdates(this);
                // Case 0 with the listeners swapped: this is the second listener, so the first one
                // is removed.
                request.locationManager.removeUpdates(request.firstListener);
                break;
            }
            
            // Nothing is unregistered here, so the LocationFinder keeps receiving every update.
            default: {
                double lat = location.getLatitude();
                double longitude = location.getLongitude();
                ((LocationFinder) owner).handleLocation(location);
               
                break;
            }

        }

    }

	@Override
    public void onProviderDisabled(String provider) {

        switch (providerType) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
        }

    }

    @Override
    public void onProviderEnabled(String provider) {

        switch (providerType) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
        }
      
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

        switch (providerType) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
        }

    }

}
