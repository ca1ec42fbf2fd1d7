/*
 * Trip booked in person, with station, route, customer and mobile fields. It has setters for most
 * fields, so code can build one. Only custName, stCode and stName can be read back here.
 * destAddress, mobile, originAddress and isFreeRoute are written but have no getter.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

public class InPerson {
    @SerializedName("stCode")
    int stCode;
    @SerializedName("destAddress")
    String destAddress;
    @SerializedName("mobile")
    String mobile;
    @SerializedName("originAddress")
    String originAddress;
    @SerializedName("stName")
    String stName;
    @SerializedName("custName")
    String custName;
    /**
     * An int switch, not a boolean; it stays 0 until set.
     */
    @SerializedName("isFreeRoute")
    int isFreeRoute;

    public final String getCustName() {
        return this.custName;
    }

    public final int getStCode() {
        return this.stCode;
    }

    public final String getStName() {
        return this.stName;
    }

    public final void setCustName(String custName) {
        this.custName = custName;
    }

    public final void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }

    public final void setIsFreeRoute(int isFreeRoute) {
        this.isFreeRoute = isFreeRoute;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setOriginAddress(String originAddress) {
        this.originAddress = originAddress;
    }

    public final void setStCode(int stCode) {
        this.stCode = stCode;
    }
}
