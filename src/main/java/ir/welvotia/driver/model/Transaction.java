/*
 * Records one transaction as parsed by Gson, with amount, requestTime, a numeric status and a
 * status text; only amount, statusStr and trackingCode have getters.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Transaction implements Serializable {

    @SerializedName("amount")
    private int amount;

    @SerializedName("requestTime")
    private Date requestTime;

    @SerializedName("status")
    private int status;

    @SerializedName("statusStr")
    private String statusStr;

    /**
     * trackingCode is a String, so leading zeros and letters survive parsing.
     */
    @SerializedName("trackingCode")
    private String trackingCode;


    public final int getAmount() {
        return this.amount;
    }


    public final String getStatusStr() {
        return this.statusStr;
    }


    public final String getTrackingCode() {
        return this.trackingCode;
    }
}
