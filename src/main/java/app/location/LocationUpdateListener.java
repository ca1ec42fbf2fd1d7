package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import ir.welvotia.driver.controller.services.LocationFinder;

import java.util.Timer;

/**
 * Defines a simple location update listener implementation.
 */
public final class LocationUpdateListener implements LocationListener {

    public final int providerType;
    public final Object owner;

    /**
     * Constructs a LocationUpdateListener with the specified provider type and owner.
     *
     * @param providerType 0 or 1 for the two listeners of a {@link ClientUtils} owner, any other value for a {@link LocationFinder} owner.
     * @param owner Holds the reference to the outer object.
     */
    public LocationUpdateListener(int providerType, Object owner) {
        // providerType must match the owner's class. A mismatch fails the cast in
        // onLocationChanged with a ClassCastException.
        super();

        this.providerType = providerType;
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {

        // Types 0 and 1 form one request's listener pair. The first fix wins: it stops the timeout
        // timer, delivers the location, and unregisters both listeners so the other one reports
        // nothing more.
        switch (providerType) {
            case 0: {	
                ClientUtils loc=(ClientUtils)owner;		
                ((Timer) loc.timer).cancel(); 		
                ((StringUtils) loc.callback).onLocationResult(location); 		
                ((LocationManager) loc.locationManager).removeUpdates(this); 		
                ((LocationManager) loc.locationManager).removeUpdates((LocationUpdateListener)loc.secondListener);  	
                break;
            }
            // This mirrors case 0 but removes firstListener, the partner of this listener.
            case 1: {
                ClientUtils loc=(ClientUtils)owner; 	
                ((Timer) loc.timer).cancel(); 		
                ((StringUtils) loc.callback).onLocationResult(location); 		
                ((LocationManager) loc.locationManager).removeUpdates(this); 		
                ((LocationManager) loc.locationManager).removeUpdates((LocationUpdateListener)loc.firstListener); 	
                break;
            }
            
            // Every other type forwards each fix to the LocationFinder and stays registered.
            default: {
                double lat = location.getLatitude();
                double longitude = location.getLongitude();
                LocationFinder f2=(LocationFinder)owner;
                f2.handleLocation(location);
               
                break;
            }

        }

    }

	private void onAccuracyHigh(String provider) {

	}

	private void onAccuracyLow(String provider) {

	}

	private void onLocationFound(String provider) {

	}

	private void onLocationLost(String provider) {

	}

	

	private void onProviderOpened(String provider) {

	}

	private void onProviderClosed(String provider) {

	}

	@Override
    public void onProviderDisabled(String provider) {

        // Provider enable and disable events are ignored for every type.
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

    private void onStatusUpdateChange(String provider, int status, Bundle extras) {

    }

    private void onStatusUpdateEnd(String provider, int status, Bundle extras) {

    }

    private void onStatusUpdateStart(String provider, int status, Bundle extras) {

    }

    @Override
    public void onStatusChanged(String p1, int p2, Bundle p3) {

        // Status changes are ignored for every type.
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
