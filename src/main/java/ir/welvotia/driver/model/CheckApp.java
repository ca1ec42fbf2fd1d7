/*
 * Startup check result filled by Gson. It carries update and maintenance switches, map settings,
 * policy, rules, update and site links, a support number and a list of blocked apps. Only getters
 * are present, so every value comes from the JSON, and absent keys leave 0, false or null.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckApp {
    /**
     * The update and maintenance switches are ints, not booleans, so callers compare numbers, and
     * an absent key reads as 0.
     */
    @SerializedName("isForceUpdate")
    int isForceUpdate;
    @SerializedName("isMntc")
    int isMntc;
    @SerializedName("isUpdateAvailable")
    int isUpdateAvailable;
    @SerializedName("mapTypeForce")
    boolean mapTypeForce;
    @SerializedName("changeAlarmEnable")
    boolean changeAlarmEnable;
    /**
     * Paired with mapTypeForce; this class doesn't say how the two combine.
     */
    @SerializedName("mapType")
    String mapType;
    @SerializedName("mntcMsg")
    String mntcMsg;
    @SerializedName("newChangeContent")
    String newChangeContent;
    @SerializedName("osmTileSource")
    String osmTileSource;
    @SerializedName("privacyPolicyUrl")
    String privacyPolicyUrl;
    @SerializedName("rulesUrl")
    String rulesUrl;
    @SerializedName("supportNumber")
    String supportNumber;
    @SerializedName("updateUrl")
    String updateUrl;
    @SerializedName("webSiteUrl")
    String webSiteUrl;
    /**
     * BlockedApp entries, filled by Gson; this stays null, not empty, when the key is absent.
     */
    @SerializedName("blockedApps")
    List<BlockedApp> blockedApps;

    /**
     * The list comes back raw-typed, so each element must be cast to BlockedApp.
     */
    public final List getBlockedApps() {
        return this.blockedApps;
    }

    public final int getIsForceUpdate() {
        return this.isForceUpdate;
    }

    public final int getIsMntc() {
        return this.isMntc;
    }

    public final int getIsUpdateAvailable() {
        return this.isUpdateAvailable;
    }

    public final String getMapType() {
        return this.mapType;
    }

    public final String getMntcMsg() {
        return this.mntcMsg;
    }

    public final String getNewChangeContent() {
        return this.newChangeContent;
    }

    public final String getOsmTileSource() {
        return this.osmTileSource;
    }

    public final String getPrivacyPolicyUrl() {
        return this.privacyPolicyUrl;
    }

    public final String getRulesUrl() {
        return this.rulesUrl;
    }

    public final String getSupportNumber() {
        return this.supportNumber;
    }

    public final String getUpdateUrl() {
        return this.updateUrl;
    }

    public final String getWebSiteUrl() {
        return this.webSiteUrl;
    }

    public final boolean getChangeAlarmEnable() {
        return this.changeAlarmEnable;
    }

    public final boolean getMapTypeForce() {
        return this.mapTypeForce;
    }
}
