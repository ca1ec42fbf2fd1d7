/*
 * Describes one station as parsed by Gson: lat/lng doubles, a name and code, counts and an
 * address. Getters return fields as stored, and address has no getter here.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

public class Station {
    @SerializedName("address")
    private String address;

    /**
     * drCodeList is one string, not a list, so any splitting into separate codes is up to callers.
     */
    @SerializedName("drCodeList")
    private String drCodeList;

    @SerializedName("drCount")
    private int drCount;

    @SerializedName("driverCount")
    private int driverCount;

    @SerializedName("lat")
    private double lat;

    @SerializedName("lng")
    private double lng;

    @SerializedName("lwTime")
    private int lwTime;

    @SerializedName("stCode")
    private int stCode;

    @SerializedName("stName")
    private String stName;

    public final String getDrCodeList() {
        return this.drCodeList;
    }

    public final int getDrCount() {
        return this.drCount;
    }

    public final int getDriverCount() {
        return this.driverCount;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    public final int getLwTime() {
        return this.lwTime;
    }

    public final int getStCode() {
        return this.stCode;
    }

    public final String getStName() {
        return this.stName;
    }
}
