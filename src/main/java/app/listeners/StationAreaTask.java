/*
 * Runnable set as a TripDialog's direction for a tapped station marker; when run, it calls
 * enterExitStation on the callback's activity with the marker's station id. Both type values do
 * the same thing: the type only records whether the tap came from the stations layer or the
 * driverCount layer.
 */
package app.listeners;

import app.map.StationMarker;

import ir.welvotia.driver.view.activities.MainActivity;

public final class StationAreaTask implements Runnable {

    public final int type;
    public final StationCallback callback;
    public final StationMarker marker;

    public StationAreaTask(StationCallback callback, StationMarker marker, int type) {
        this.type = type;
        this.callback = callback;
        this.marker = marker;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                boolean active = MainActivity.isActive;
                this.callback.activity.enterExitStation(this.marker.stationId);
                return;
            default:
                boolean active2 = MainActivity.isActive;
                this.callback.activity.enterExitStation(this.marker.stationId);
                return;
        }
    }
}
