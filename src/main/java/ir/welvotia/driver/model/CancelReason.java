/*
 * Titled text with a list of Reason entries, filled by Gson.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CancelReason {
    @SerializedName("content")
    String content;
    @SerializedName("title")
    String title;
    @SerializedName("reasons")
    ArrayList<Reason> reasons;

    public final String getContent() {
        return this.content;
    }

    /**
     * The list comes back raw-typed, so callers cast each element to Reason. It is null if the key
     * was absent.
     */
    public final ArrayList getReasons() {
        return this.reasons;
    }

    public final String getTitle() {
        return this.title;
    }
}
