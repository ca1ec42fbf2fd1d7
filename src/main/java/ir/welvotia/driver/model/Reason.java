/*
 * Keeps a code and title pair read from JSON by Gson, with getters and no setters.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

public class Reason {

    @SerializedName("code")
    int code;

    @SerializedName("title")
    String title;


    public final int getCode() {
        return this.code;
    }


    public final String getTitle() {
        return this.title;
    }
}
