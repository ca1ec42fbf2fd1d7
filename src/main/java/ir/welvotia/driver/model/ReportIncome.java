/*
 * Keeps one day's income entry from JSON; amount and day have getters, while tripCount has none in
 * this class.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ReportIncome implements Serializable {

    @SerializedName("amount")
    int amount;

    @SerializedName("day")
    Date day;

    @SerializedName("tripCount")
    int tripCount;

    public final int getAmount() {
        return this.amount;
    }

    public final Date getDay() {
        return this.day;
    }
}
