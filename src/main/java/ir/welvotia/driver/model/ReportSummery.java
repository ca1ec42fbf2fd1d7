/*
 * Gathers a report summary parsed by Gson, including a lastWeek list of ReportIncome entries, and
 * each getter returns its field as stored.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportSummery implements Serializable {
    @SerializedName("activityTime")
    private int activityTime;

    @SerializedName("distance")
    private int distance;

    @SerializedName("grossIncome")
    private int grossIncome;

    /**
     * getLastWeek returns this list itself under a raw ArrayList type. Callers must cast its
     * elements to ReportIncome, and changes they make reach this object; a missing key leaves it
     * null.
     */
    @SerializedName("lastWeek")
    private ArrayList<ReportIncome> lastWeek;

    @SerializedName("tripCount")
    private int tripCount;

    public final int getActivityTime() {
        return this.activityTime;
    }

    public final int getDistance() {
        return this.distance;
    }

    public final int getGrossIncome() {
        return this.grossIncome;
    }

    public final ArrayList getLastWeek() {
        return this.lastWeek;
    }

    public final int getTripCount() {
        return this.tripCount;
    }
}
