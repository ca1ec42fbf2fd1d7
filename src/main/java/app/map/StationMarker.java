package app.map;

import android.graphics.drawable.Drawable;

/**
 * A marker the map controller draws: a position with its icon and rotation; station markers
 * also carry the station's id and take taps.
 */
public final class StationMarker {

    public final double latitude;
    public final double longitude;
    public float rotation;
    public Drawable icon;
    public int stationId;
    public boolean clickable;

    public StationMarker(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
