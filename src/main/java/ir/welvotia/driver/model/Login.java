/*
 * Login response filled by Gson, with an access token, a refresh token, a hashed phone, an int ttl
 * and a two-step flag. Only getters are present. An absent key leaves null, 0 or false.
 */
package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

public class Login {
    @SerializedName("accessToken")
    String accessToken;
    @SerializedName("hashedPhone")
    String hashedPhone;
    @SerializedName("refreshToken")
    String refreshToken;
    /**
     * No unit is given here; an absent key reads as 0.
     */
    @SerializedName("ttl")
    int ttl;
    @SerializedName("twoStepVerify")
    boolean twoStepVerify;

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getHashedPhone() {
        return this.hashedPhone;
    }

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final int getTtl() {
        return this.ttl;
    }

    public final boolean getTwoStepVerify() {
        return this.twoStepVerify;
    }
}
