/*
 * Names a ringtone by title, together with a url and an int raw value set through the
 * three-argument constructor. uri is filled only by Gson, and only raw and title have getters.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ringtone implements Serializable {
    @SerializedName("raw")
    private int raw;
    @SerializedName("title")
    private String title;
    @SerializedName("uri")
    private String uri;
    @SerializedName("url")
    private String url;

    public Ringtone(String url, String title, int raw) {
        this.url = url;
        this.title = title;
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * The empty constructor gives Gson an instance to fill from JSON and leaves every field at
     * null or 0.
     */
    public Ringtone() {
    }
}
