/*
 * Price details filled by Gson: an int price with a text form and a description, a qr string and a
 * unit. Only getters are present, so an absent key stays 0 or null.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

public class Bill {
    @SerializedName("price")
    int price;
    @SerializedName("priceDesc")
    String priceDesc;
    @SerializedName("priceStr")
    String priceStr;
    @SerializedName("qr")
    String qr;
    @SerializedName("unit")
    String unit;

    public final int getPrice() {
        return this.price;
    }

    public final String getPriceDesc() {
        return this.priceDesc;
    }

    public final String getPriceStr() {
        return this.priceStr;
    }

    public final String getQr() {
        return this.qr;
    }

    public final String getUnit() {
        return this.unit;
    }
}
