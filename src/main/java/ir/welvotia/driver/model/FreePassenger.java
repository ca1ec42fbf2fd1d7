/*
 * Point with a service type code, filled by Gson, with getters only; absent keys read 0.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

public class FreePassenger {
    @SerializedName("lat")
    double lat;
    @SerializedName("lng")
    double lng;
    @SerializedName("serviceType")
    int serviceType;

    public final double getLat() {
        return this.lat;
    }

    public final double getLng() {
        return this.lng;
    }

    public final int getServiceType() {
        return this.serviceType;
    }
}
