package callback;

import camera.CameraHelper;

import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polygon;

/**
 * Map listener chosen by kind: 9 the main map's events (a long press selects that point), 13 a
 * zone polygon's click.
 */
public final class MapCallback implements MapEventsReceiver, Polygon.OnClickListener {

    public final int kind;

    public MapCallback(int kind) {
        this.kind = kind;
    }

    // Kind 9: taps are left to the overlays and the map.
    @Override
    public final boolean singleTapConfirmedHelper(GeoPoint point) {
        return false;
    }

    // Kind 9: the pressed point is selected.
    @Override
    public final boolean longPressHelper(GeoPoint point) {
        CameraHelper.selectPoint(point.getLatitude(), point.getLongitude());
        return true;
    }

    // Kind 13: the tap is not consumed, so it reaches the overlays and the map below the zone.
    @Override
    public final boolean onClick(Polygon polygon, MapView mapView, GeoPoint eventPos) {
        return false;
    }
}
