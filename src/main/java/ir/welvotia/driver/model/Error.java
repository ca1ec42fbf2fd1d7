/*
 * Error payload whose four fields can all be set, so code can build one locally as well as have
 * Gson fill it. Only title and message have getters. Inside this package, the simple name Error
 * means this class, not java.lang.Error.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

public class Error {
    @SerializedName("checkedToken")
    String checkedToken;
    @SerializedName("fullMessage")
    String fullMessage;
    @SerializedName("message")
    String message;
    @SerializedName("title")
    String title;

    public final String getMessage() {
        return this.message;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setCheckedToken(String checkedToken) {
        this.checkedToken = checkedToken;
    }

    public final void setFullMessage(String fullMessage) {
        this.fullMessage = fullMessage;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
