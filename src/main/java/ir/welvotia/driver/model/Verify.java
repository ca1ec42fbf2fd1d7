package ir.welvotia.driver.model;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the access and refresh token pair that Gson reads from a response, exposed through two
 * read-only getters.
 */
public class Verify {

    @SerializedName("accessToken")
    String accessToken;

    @SerializedName("refreshToken")
    String refreshToken;

    public final String getAccessToken() {
        return accessToken;
    }

    public final String getRefreshToken() {
        return refreshToken;
    }

}
