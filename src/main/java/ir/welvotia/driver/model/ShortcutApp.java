/*
 * Pairs an apkName with a packageName parsed by Gson; only packageName has a getter.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

public class ShortcutApp {
    @SerializedName("apkName")
    String apkName;
    @SerializedName("packageName")
    String packageName;

    public final String getPackageName() {
        return this.packageName;
    }
}
