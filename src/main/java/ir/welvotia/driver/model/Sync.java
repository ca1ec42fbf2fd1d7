/*
 * Snapshots status as parsed by Gson: balance, online and lock flags, station codes, a list of
 * free passengers and a polygon of Address points. Flags such as isOnline, lockStatus and resetGps
 * are ints rather than booleans, so they hold whatever values the JSON sends. activeTime,
 * gpsAccuracy, nearStCode, resetGps and turn have no getters in this class; the other fields do.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Sync {

    @SerializedName("activeTime")
    int activeTime;

    @SerializedName("activeTripCode")
    int activeTripCode;

    @SerializedName("balance")
    int balance;

    @SerializedName("driverInStation")
    String driverInStation;

    @SerializedName("freePassengers")
    ArrayList<FreePassenger> freePassengers;

    @SerializedName("gpsAccuracy")
    int gpsAccuracy;

    @SerializedName("isOnline")
    int isOnline;

    @SerializedName("lockDescription")
    String lockDescription;

    @SerializedName("lockStatus")
    int lockStatus;

    @SerializedName("manualStRegister")
    int manualStRegister;

    @SerializedName("nearStCode")
    int nearStCode;

    @SerializedName("periodNewTripAlarm")
    int periodNewTripAlarm;

    @SerializedName("polygon")
    ArrayList<Address> polygon;

    @SerializedName("resetGps")
    int resetGps;

    @SerializedName("socketStatus")
    int socketStatus;

    @SerializedName("stationCode")
    int stationCode;

    @SerializedName("statusStr")
    String statusStr;

    @SerializedName("turn")
    int turn;


    public final int getActiveTripCode() {
        return this.activeTripCode;
    }


    public final int getBalance() {
        return this.balance;
    }


    public final String getDriverInStation() {
        return this.driverInStation;
    }


    /**
     * Returns the list itself under a raw ArrayList type, so callers cast its elements to
     * FreePassenger; it is null when the key is absent.
     */
    public final ArrayList getFreePassengers() {
        return this.freePassengers;
    }


    public final int getIsOnline() {
        return this.isOnline;
    }


    public final String getLockDescription() {
        return this.lockDescription;
    }


    public final int getLockStatus() {
        return this.lockStatus;
    }


    public final int getManualStRegister() {
        return this.manualStRegister;
    }


    public final int getPeriodNewTripAlarm() {
        return this.periodNewTripAlarm;
    }


    /**
     * Returns the Address list as a raw ArrayList that is shared rather than copied, so changes
     * made by callers show up here.
     */
    public final ArrayList getPolygon() {
        return this.polygon;
    }


    public final int getSocketStatus() {
        return this.socketStatus;
    }


    public final int getStationCode() {
        return this.stationCode;
    }


    public final String getStatusStr() {
        return this.statusStr;
    }
}
