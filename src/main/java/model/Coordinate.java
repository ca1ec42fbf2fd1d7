package model;

/**
 * A point on the map, in degrees.
 */
public final class Coordinate {

    public final double latitude;
    public final double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
