/*
 * Snapshot of the driver's account, car and feature switches that Gson fills from the annotated
 * JSON keys. There are only getters, so values come solely from deserialization. A missing key
 * leaves the Java default: 0, false or null.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

public class BasicInfo {
    @SerializedName("activeTripCode")
    int activeTripCode;
    @SerializedName("balance")
    int balance;
    @SerializedName("capacity")
    int capacity;
    /**
     * An int, not a boolean, like isOnline; an absent key reads as 0.
     */
    @SerializedName("checkFakeGps")
    int checkFakeGps;
    @SerializedName("driverCode")
    int driverCode;
    @SerializedName("forceClose")
    boolean forceClose;
    @SerializedName("isOnline")
    int isOnline;
    @SerializedName("shareTripEnable")
    boolean shareTripEnable;
    /**
     * No unit is set here. An absent key gives 0, so code that schedules or divides by it has to
     * allow for zero.
     */
    @SerializedName("syncPeriod")
    int syncPeriod;
    @SerializedName("tariffCode")
    int tariffCode;
    @SerializedName("carType")
    String carType;
    @SerializedName("carColor")
    String carColor;
    @SerializedName("currencyUnit")
    String currencyUnit;
    @SerializedName("driverImage")
    String driverImage;
    @SerializedName("driverMobile")
    String driverMobile;
    @SerializedName("driverName")
    String driverName;
    @SerializedName("lineName")
    String lineName;
    @SerializedName("p2")
    String p2;
    @SerializedName("p3")
    String p3;
    @SerializedName("ph")
    String ph;
    @SerializedName("supportRoomCode")
    String supportRoomCode;
    /**
     * Float, so an absent key gives 0.0f.
     */
    @SerializedName("exchangeRate")
    float exchangeRate;
    @SerializedName("pIran")
    String pIran;
    /**
     * These feature switches, like forceClose and shareTripEnable, read false whenever the key is
     * absent.
     */
    @SerializedName("closeTripEnable")
    boolean closeTripEnable;
    @SerializedName("longClickAccept")
    boolean longClickAccept;
    @SerializedName("reqSOSEnable")
    boolean reqSOSEnable;
    @SerializedName("showDriverTurnsEnable")
    boolean showDriverTurnsEnable;
    @SerializedName("tripInPersonEnable")
    boolean tripInPersonEnable;
    @SerializedName("workInStationEnable")
    boolean workInStationEnable;
    /**
     * Filled from JSON, but no getter exposes it.
     */
    @SerializedName("backupAddress")
    String backupAddress;


    public final int getActiveTripCode() {
        return this.activeTripCode;
    }

    public final int getBalance() {
        return this.balance;
    }

    public final int getCapacity() {
        return this.capacity;
    }

    public final String getCarColor() {
        return this.carColor;
    }

    public final String getCarType() {
        return this.carType;
    }

    public final String getCurrencyUnit() {
        return this.currencyUnit;
    }

    public final int getDriverCode() {
        return this.driverCode;
    }

    public final String getDriverImage() {
        return this.driverImage;
    }

    public final String getDriverMobile() {
        return this.driverMobile;
    }

    public final String getDriverName() {
        return this.driverName;
    }

    public final float getExchangeRate() {
        return this.exchangeRate;
    }

    /**
     * Raw int as sent. This class sets no meaning for any value.
     */
    public final int getIsOnline() {
        return this.isOnline;
    }

    public final String getLineName() {
        return this.lineName;
    }

    public final String getP2() {
        return this.p2;
    }

    public final String getP3() {
        return this.p3;
    }

    public final String getPh() {
        return this.ph;
    }

    public final String getSupportRoomCode() {
        return this.supportRoomCode;
    }

    public final int getSyncPeriod() {
        return this.syncPeriod;
    }

    public final int getTariffCode() {
        return this.tariffCode;
    }

    public final String getPIran() {
        return this.pIran;
    }

    /**
     * Boolean getters use the get prefix, not is, so callers must call them by these exact names.
     */
    public final boolean getCloseTripEnable() {
        return this.closeTripEnable;
    }

    public final boolean getForceClose() {
        return this.forceClose;
    }

    public final boolean getLongClickAccept() {
        return this.longClickAccept;
    }

    public final boolean getReqSOSEnable() {
        return this.reqSOSEnable;
    }

    public final boolean getShareTripEnable() {
        return this.shareTripEnable;
    }

    public final boolean getShowDriverTurnsEnable() {
        return this.showDriverTurnsEnable;
    }

    public final boolean getTripInPersonEnable() {
        return this.tripInPersonEnable;
    }

    public final boolean getWorkInStationEnable() {
        return this.workInStationEnable;
    }
}
