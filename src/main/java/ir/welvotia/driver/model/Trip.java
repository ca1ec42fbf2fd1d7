/*
 * Holds one trip as read from JSON, with Gson binding each field to the key named in its
 * SerializedName annotation, so the Java field names can change freely but the key strings must
 * match the server's keys. The fields cover the route (origin, a list of destinations, a
 * back-to-origin flag), several timestamps, passenger contact details, price and surcharges, and
 * per-trip feature switches. Several yes/no values arrive as ints; a few accessors turn them into
 * booleans by comparing with 1, while others return the raw int. Because the class is
 * Serializable, a Trip can be stored whole in a Bundle or Intent extra, but that succeeds only if
 * Address is Serializable as well.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Trip implements Serializable {

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("path")
    private String path;

    /**
     * If the key is absent, Gson leaves this and the other primitive fields at 0 (false for the
     * booleans) and the object fields at null, so a price of 0 looks the same as a missing price.
     */
    @SerializedName("price")
    private int price;

    @SerializedName("priceStr")
    private String priceStr;

    @SerializedName("tags")
    private String tags;

    /**
     * Gson parses this and the other three Date fields with the date format of the Gson instance
     * doing the parsing; a value in another format makes the whole Trip parse fail rather than
     * leaving just this field null.
     */
    @SerializedName("callTime")
    private Date callTime;

    @SerializedName("sendTime")
    private Date sendTime;

    @SerializedName("pugTime")
    private Date pugTime;

    @SerializedName("arrivedTime")
    private Date arrivedTime;

    @SerializedName("guestMobile")
    private String guestMobile;

    @SerializedName("guestTel")
    private String guestTel;

    @SerializedName("guestName")
    private String guestName;

    @SerializedName("origin")
    private Address origin;

    /**
     * Ordered list of stops after the origin; getDests returns this same list object, so changes
     * made through the returned list change this trip.
     */
    @SerializedName("dests")
    private ArrayList<Address> dests;

    /**
     * Kept as the raw int from JSON; isBackToOrigin reports true only for exactly 1, so values
     * such as 2 or -1 also read as false.
     */
    @SerializedName("backToOrigin")
    private int backToOrigin;

    @SerializedName("tariff")
    private int tariff;

    @SerializedName("extraFare")
    private int extraFare;

    @SerializedName("extraDistance")
    private int extraDistance;

    @SerializedName("extraKm")
    private int extraKm;

    @SerializedName("maxExtraDistance")
    private int maxExtraDistance;

    @SerializedName("priceDesc")
    private String priceDesc;

    /**
     * Same int-to-boolean rule as backToOrigin: isExtraLoad is true only when this is exactly 1.
     */
    @SerializedName("extraLoad")
    private int extraLoad;

    /**
     * Read through isExtraPassenger, which is true only when this is exactly 1.
     */
    @SerializedName("extraPassenger")
    private int extraPassenger;

    @SerializedName("driverCode")
    private int driverCode;

    @SerializedName("passengerStar")
    private int passengerStar;

    @SerializedName("tripCount")
    private int tripCount;

    @SerializedName("isSeen")
    private int isSeen;

    @SerializedName("tripCode")
    private int tripCode;

    @SerializedName("stopTime")
    private int stopTime;

    @SerializedName("encryptId")
    private String encryptId;

    @SerializedName("description")
    private String description;

    /**
     * Arrives as a JSON boolean, unlike the int-coded flags above, and stays false when the key is
     * missing.
     */
    @SerializedName("isCanceled")
    private boolean isCanceled;

    /**
     * Returned as a raw int by its getter; no accessor here turns it into a boolean, so callers
     * must apply their own rule to the value.
     */
    @SerializedName("enableChangePrice")
    private int enableChangePrice;

    @SerializedName("isOnlinePayment")
    private int isOnlinePayment;

    @SerializedName("chatEnable")
    private boolean chatEnable;

    @SerializedName("communication")
    private int communication;

    @SerializedName("reviewPriceEnable")
    private int reviewPriceEnable;

    @SerializedName("reviewPriceLessAllow")
    private int reviewPriceLessAllow;

    /**
     * The Java name differs from the JSON key "softTMEnable"; the value is read through
     * getSoftTaxiMeterEnable.
     */
    @SerializedName("softTMEnable")
    private int softTaxiMeterEnable;

    @SerializedName("voipId")
    private String voipId;

    @SerializedName("voipUrl")
    private String voipUrl;

    public final String getTags() {
        return tags;
    }

    public final int getTariff() {
        return tariff;
    }

    public final int getTripCode() {
        return tripCode;
    }

    public final int getTripCount() {
        return tripCount;
    }

    public final String getUuid() {
        return uuid;
    }

    public final String getVoipUrl() {
        return voipUrl;
    }

    /**
     * Example: JSON "backToOrigin": 1 gives true, while 0 or a missing key gives false.
     */
    public final boolean isBackToOrigin() {
        return backToOrigin == 1;
    }

    public final boolean isCanceled() {
        return isCanceled;
    }

    public final boolean isChatEnable() {
        return chatEnable;
    }

    public final boolean isExtraLoad() {
        return extraLoad == 1;
    }

    public final boolean isExtraPassenger() {
        return extraPassenger == 1;
    }

    public final void setArrivedTime(Date arrivedTime) {
        this.arrivedTime = arrivedTime;
    }

    public final void setBackToOrigin(int backToOrigin) {
        this.backToOrigin = backToOrigin;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up in
     * this trip.
     */
    public final void setDests(ArrayList<Address> dests) {
        this.dests = dests;
    }

    public final void setEncryptId(String encryptId) {
        this.encryptId = encryptId;
    }

    public final void setExtraDistance(int extraDistance) {
        this.extraDistance = extraDistance;
    }

    public final void setExtraKm(int extraKm) {
        this.extraKm = extraKm;
    }

    public final void setExtraLoad(int extraLoad) {
        this.extraLoad = extraLoad;
    }

    public final void setExtraPassenger(int extraPassenger) {
        this.extraPassenger = extraPassenger;
    }

    public final void setOrigin(Address origin) {
        this.origin = origin;
    }

    public final void setPassengerStar(int passengerStar) {
        this.passengerStar = passengerStar;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    public final void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public final void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public final void setPugTime(Date pugTime) {
        this.pugTime = pugTime;
    }

    public final void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public final Date getArrivedTime() {
        return arrivedTime;
    }

    public final void setTags(String tags) {
        this.tags = tags;
    }

    public final void setTripCode(int tripCode) {
        this.tripCode = tripCode;
    }

    public final Date getCallTime() {
        return callTime;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public final String getDescription() {
        return description;
    }

    public final ArrayList<Address> getDests() {
        return dests;
    }

    public final int getDriverCode() {
        return driverCode;
    }

    public final int getEnableChangePrice() {
        return enableChangePrice;
    }

    public final String getEncryptId() {
        return encryptId;
    }

    public final int getExtraDistance() {
        return extraDistance;
    }

    public final int getExtraKm() {
        return extraKm;
    }

    public final String getGuestMobile() {
        return guestMobile;
    }

    public final String getGuestName() {
        return guestName;
    }

    public final String getGuestTel() {
        return guestTel;
    }

    public final int getIsSeen() {
        return isSeen;
    }

    public final int getMaxExtraDistance() {
        return maxExtraDistance;
    }

    public final Address getOrigin() {
        return origin;
    }

    public final int getPassengerStar() {
        return passengerStar;
    }

    public final String getPath() {
        return path;
    }

    public final int getPrice() {
        return price;
    }

    public final String getPriceDesc() {
        return priceDesc;
    }

    public final String getPriceStr() {
        return priceStr;
    }

    public final Date getPugTime() {
        return pugTime;
    }

    public final int getReviewPriceEnable() {
        return reviewPriceEnable;
    }

    public final Date getSendTime() {
        return sendTime;
    }

    public final int getSoftTaxiMeterEnable() {
        return softTaxiMeterEnable;
    }

    public final int getStopTime() {
        return stopTime;
    }
}
