/*
 * Wraps a reply of status, msg and result. result is typed Object, so Gson fills it with generic
 * maps, lists, strings, doubles or booleans.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

public class StandardRes {

    @SerializedName("msg")
    String msg;

    @SerializedName("result")
    Object result;

    @SerializedName("status")
    int status;


    public final String getMsg() {
        return this.msg;
    }


    public final Object getResult() {
        return this.result;
    }


    public final int getStatus() {
        return this.status;
    }
}
