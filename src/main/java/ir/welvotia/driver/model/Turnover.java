/*
 * Holds one ledger entry parsed by Gson: a tracking code, the time it was saved, separate debit
 * and credit amounts, a trip uuid and a comment. There are no setters, so the values come only
 * from deserialization or reflection.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Turnover implements Serializable {
    @SerializedName("trackingCode")
    private String trackingCode;

    @SerializedName("saveTime")
    private Date saveTime;

    @SerializedName("debit")
    private int debit;

    @SerializedName("credit")
    private int credit;

    @SerializedName("tripUuid")
    private String tripUuid;

    @SerializedName("comment")
    private String comment;

    public final String getComment() {
        return comment;
    }

    public final int getCredit() {
        return credit;
    }

    public final int getDebit() {
        return debit;
    }

    public final Date getSaveTime() {
        return saveTime;
    }

    public final String getTrackingCode() {
        return trackingCode;
    }
}
