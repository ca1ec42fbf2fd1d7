/*
 * Pairs a status code with a message parsed by Gson, readable through getters only.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

public class StationIO {

    @SerializedName("message")
    String message;

    @SerializedName("status")
    int status;


    public final String getMessage() {
        return this.message;
    }


    public final int getStatus() {
        return this.status;
    }
}
