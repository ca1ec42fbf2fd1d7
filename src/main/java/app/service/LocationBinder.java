package app.service;

import android.os.Binder;

import ir.welvotia.driver.controller.services.LocationFinder;

/**
 * What a bound screen gets from the location service: the service itself.
 */
public final class LocationBinder extends Binder {

    public final LocationFinder locationFinder;

    public LocationBinder(LocationFinder locationFinder) {
        this.locationFinder = locationFinder;
    }
}
