/*
 * Serializable place with a text address and coordinates, plus a radius and a stCode that Gson
 * fills from JSON by the annotated keys. Only address, lat and lng have setters. stCode has no
 * getter, so nothing here reads it. Missing numbers stay 0.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {
    @SerializedName("address")
    private String address;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;
    @SerializedName("radius")
    private int radius;
    @SerializedName("stCode")
    private int stCode;

    public final String getAddress() {
        return this.address;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    public final int getRadius() {
        return this.radius;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setLat(double lat) {
        this.lat = lat;
    }

    public final void setLng(double lng) {
        this.lng = lng;
    }
}
