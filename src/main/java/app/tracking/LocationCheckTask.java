package app.tracking;

import android.location.Location;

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
            default:
                break;
        }
    }
}
