/*
 * Carries one message of a room between JSON and Java. Gson fills the fields through the
 * @SerializedName keys, and the class is Serializable, so an instance can also travel as a
 * serialized object. The accessors get and set fields with no checks, so null strings and a null
 * saveDate pass through unchanged.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Message implements Serializable {
    @SerializedName("cId")
    private int cId;
    @SerializedName("isSelf")
    private boolean isSelf;
    @SerializedName("msg")
    private String msg;
    @SerializedName("msgNum")
    private int msgNum;
    @SerializedName("roomCode")
    private String roomCode;
    @SerializedName("saveDate")
    private Date saveDate;
    @SerializedName("sender")
    private int sender;
    @SerializedName("senderName")
    private String senderName;
    @SerializedName("tripStatus")
    private int tripStatus;
    @SerializedName("tripStatusStr")
    private String tripStatusStr;

    public final String getMsg() {
        return this.msg;
    }

    public final String getRoomCode() {
        return this.roomCode;
    }

    public final Date getSaveDate() {
        return this.saveDate;
    }

    public final boolean isSelf() {
        return this.isSelf;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public final void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public final void setSaveDate(Date saveDate) {
        this.saveDate = saveDate;
    }

    public final void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public final void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public final void setCId(int cId) {
        this.cId = cId;
    }
}
