/*
 * Adapts osmdroid's MapEventsReceiver to a MapCallback, forwarding each tap and long press with
 * its GeoPoint.
 */
package station;

import callback.MapCallback;

import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.GeoPoint;

/**
 * Hands the map's tap and long-press events to the given map callback.
 */
public final class MapClickReceiver implements MapEventsReceiver {

    public final MapCallback callback;

    public MapClickReceiver(MapCallback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean singleTapConfirmedHelper(GeoPoint point) {
        // The callback's boolean is returned unchanged and tells osmdroid whether the event was
        // handled.
        return callback.singleTapConfirmedHelper(point);
    }

    @Override
    public final boolean longPressHelper(GeoPoint point) {
        return callback.longPressHelper(point);
    }
}
