/*
 * Contact entry filled by Gson: a name, a description, a number, an Android package name and a
 * reference link. Only getters are present, so an absent key reads null.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

public class Contact {
    @SerializedName("contactName")
    String contactName;
    @SerializedName("desc")
    String desc;
    @SerializedName("number")
    String number;
    @SerializedName("pkgName")
    String pkgName;
    @SerializedName("referenceLink")
    String referenceLink;

    public final String getContactName() {
        return this.contactName;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getNumber() {
        return this.number;
    }

    public final String getPkgName() {
        return this.pkgName;
    }

    public final String getReferenceLink() {
        return this.referenceLink;
    }
}
