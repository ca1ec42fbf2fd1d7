/*
 * App name paired with an Android package name, filled by Gson and listed through
 * CheckApp.getBlockedApps.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

public class BlockedApp {
    @SerializedName("appName")
    String appName;
    @SerializedName("packageName")
    String packageName;

    public final String getAppName() {
        return this.appName;
    }

    public final String getPackageName() {
        return this.packageName;
    }
}
