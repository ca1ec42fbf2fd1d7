/*
 * Retrofit service for the driver endpoints outside the private path, all GET requests whose
 * arguments travel in the query string, each returning a Call for the caller to run.
 */
package ir.welvotia.driver.controller.retrofitHandler;

import ir.welvotia.driver.model.CheckApp;
import ir.welvotia.driver.model.Login;
import ir.welvotia.driver.model.Verify;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PublicAPIs {

    @GET("/api/driver/v3/login")
    Call<Login> login(
            @Query("nationalCode") String nationalCode,
            @Query("deviceId") String deviceId
    );

    @GET("/api/driver/v3/verify")
    Call<Verify> verify(
            @Query("nationalCode") String nationalCode,
            @Query("verifyCode") String verifyCode,
            @Query("deviceId") String deviceId
    );

    /**
     * Overloads verify on the same path; this form sends only refresh, without the other three
     * parameters.
     */
    @GET("/api/driver/v3/verify")
    Call<Verify> verify(@Query("refresh") String refresh);

    @GET("/api/driver/v3/check-app")
    Call<CheckApp> checkApp(
            @Query("appVersion") int appVersion,
            @Query("osVersion") int osVersion,
            @Query("osType") String osType,
            @Query("hashCode") String hashCode
    );
}
