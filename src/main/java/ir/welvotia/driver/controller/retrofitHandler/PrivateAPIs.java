/*
 * Retrofit service for the driver endpoints under the private path; each method returns a Call
 * that sends nothing until the caller executes or enqueues it. The leading slash in every path
 * makes Retrofit resolve it from the host root of the base URL, dropping any path the base URL
 * carries. @Query values go into the URL, @Field values into a form-encoded body, and @Body
 * objects through the converter the Retrofit instance is built with.
 */
package ir.welvotia.driver.controller.retrofitHandler;

import ir.welvotia.driver.model.Address;
import ir.welvotia.driver.model.BasicInfo;
import ir.welvotia.driver.model.Bill;
import ir.welvotia.driver.model.CancelReason;
import ir.welvotia.driver.model.Contact;
import ir.welvotia.driver.model.Financial;
import ir.welvotia.driver.model.InPerson;
import ir.welvotia.driver.model.Message;
import ir.welvotia.driver.model.News;
import ir.welvotia.driver.model.ReportSummery;
import ir.welvotia.driver.model.ShortcutApp;
import ir.welvotia.driver.model.StandardRes;
import ir.welvotia.driver.model.Station;
import ir.welvotia.driver.model.StationIO;
import ir.welvotia.driver.model.Sync;
import ir.welvotia.driver.model.TaxiMeter;
import ir.welvotia.driver.model.Transaction;
import ir.welvotia.driver.model.Trip;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

public interface PrivateAPIs {

    /**
     * A POST with no parameters, which Retrofit sends with an empty body; the ResponseBody result
     * is the raw reply and has to be closed after reading.
     */
    @POST("/api/driver/v3/private/sos")
    Call<ResponseBody> sos();

    @GET("/api/driver/v3/private/in-person")
    Call<InPerson> getInPersonInfo(@Query("tel") String tel);

    @GET("/api/driver/v3/private/shortcuts")
    Call<List<ShortcutApp>> getShortcutApps();

    /**
     * Both values are query parameters, so versionCode 12 and deviceId "abc" give
     * ?versionCode=12&deviceId=abc; a null deviceId is left out of the URL.
     */
    @GET("/api/driver/v3/private/basic-info")
    Call<BasicInfo> getBasicInfo(
            @Query("versionCode") int versionCode,
            @Query("deviceId") String deviceId
    );

    @GET("/api/driver/v3/private/news")
    Call<List<News>> getNews();

    @PUT("/api/driver/v3/private/station")
    @FormUrlEncoded
    Call<StationIO> enterExitStation(@Field("status") int status, @Field("stCode") int stCode);

    @GET("/api/driver/v3/private/station/area")
    Call<List<Address>> getStationArea(@Query("stCode") int stCode);

    @PUT("/api/driver/v3/private/trip/seen")
    @FormUrlEncoded
    Call<ResponseBody> setSeen(@Field("tripCode") int tripCode);

    /**
     * DELETE carries its arguments in the query string, not in a body.
     */
    @DELETE("/api/driver/v3/private/trip")
    Call<ResponseBody> CancelTrip(@Query("tripCode") int tripCode, @Query("cancelType") int cancelType);

    @GET("/api/driver/v3/private/trip/manage")
    Call<List<Trip>> getTripManageList();

    @GET("/api/driver/v3/private/report/summary")
    Call<ReportSummery> getReportSummary();

    @GET("/api/driver/v3/private/trip/accept")
    Call<ResponseBody> acceptTrip(@Query("tripCode") int tripCode);

    @PUT("/api/driver/v3/private/trip/pug")
    @FormUrlEncoded
    Call<ResponseBody> setPickUpGuest(@Field("tripCode") int tripCode);

    /**
     * The TaxiMeter object is serialized whole into the request body by the converter.
     */
    @POST("/api/driver/v3/private/trip/end")
    Call<ResponseBody> tripEnd(@Body TaxiMeter taxiMeter);

    @PUT("/api/driver/v3/private/trip/arrived")
    @FormUrlEncoded
    Call<ResponseBody> setArrived(@Field("tripCode") int tripCode);

    @GET("/api/driver/v3/private/contacts")
    Call<List<Contact>> getContacts();

    /**
     * Retrofit URL-encodes form values, so a message with spaces or non-ASCII text goes out
     * percent-encoded.
     */
    @FormUrlEncoded
    @POST("/api/driver/v3/private/chat")
    Call<List<Message>> sendChat(@Field("roomCode") String roomCode, @Field("msg") String msg);

    /**
     * The query name sent is lastMsgNum, taken from the annotation rather than the Java parameter
     * name.
     */
    @GET("/api/driver/v3/private/chat")
    Call<List<Message>> getChat(@Query("roomCode") String roomCode, @Query("lastMsgNum") int lastMsgNumber);

    @GET("/api/driver/v3/private/station/turns")
    Call<List<Station>> getStationTurns();

    @GET("/api/driver/v3/private/def-msg")
    Call<List<Message>> getDefMsg(@Query("tripCode") int tripCode, @Query("roomCode") String roomCode);

    @GET("/api/driver/v3/private/financial")
    Call<Financial> getFinancialInfo();

    @GET("/api/driver/v3/private/station")
    Call<List<Station>> getStationList();

    @POST("/api/driver/v3/private/in-person")
    Call<ResponseBody> insertInPersonTrip(@Body InPerson inPerson);

    /**
     * The four ints are appended as query parameters in declared order, e.g.
     * ?gender=1&tariffCode=2&chairPosition=0&tripType=1.
     */
    @GET("/api/driver/v3/private/taxi-meter/start")
    Call<TaxiMeter> taxiMeterStart(@Query("gender") int gender, @Query("tariffCode") int tariffCode, @Query("chairPosition") int chairPosition, @Query("tripType") int tripType);

    @POST("/api/driver/v3/private/trip/price-review")
    Call<StandardRes> priceReview(@Body Trip trip);

    /**
     * The whole list is sent as one request body, as is the list taken by taxiMeterEnd below.
     */
    @POST("/api/driver/v3/private/taxi-meter/cancel")
    Call<ResponseBody> taxiMeterCancel(@Body List<TaxiMeter> taxiMeterList);

    @POST("/api/driver/v3/private/taxi-meter/end")
    Call<ResponseBody> taxiMeterEnd(@Body List<TaxiMeter> taxiMeterList);

    @GET("/api/driver/v3/private/taxi-meter/history")
    Call<List<TaxiMeter>> getTaxiMeterHistory();

    @GET("/api/driver/v3/private/taxi-meter/tariff")
    Call<List<TaxiMeter>> getTaxiMeterTariff();

    @GET("/api/driver/v3/private/final-price")
    Call<Bill> getFinalPrice(@Query("tripCode") int tripCode, @Query("price") int price);

    @GET("/api/driver/v3/private/trip/cancel-reason")
    Call<CancelReason> getTripCancelReason(@Query("tripCode") int tripCode);

    @GET("/api/driver/v3/private/station/trips")
    Call<List<Trip>> getStationTrips(@Query("stCode") int stCode);

    @GET("/api/driver/v3/private/trip/available")
    Call<List<Trip>> getAvailableTrips();

    @GET("/api/driver/v3/private/trip/history")
    Call<List<Trip>> getTripHistory();

    @GET("/api/driver/v3/private/trip/direct-payment/transactions")
    Call<List<Transaction>> getDirectPaymentTransactions(@Query("uuid") String uuid);

    /**
     * Every field, the amount included, is a String sent as given; a null argument drops that
     * field from the form body.
     */
    @POST("/api/driver/v3/private/payment/card2card")
    @FormUrlEncoded
    Call<ResponseBody> addCard2Card(
            @Field("last4CardNum") String last4CardNum,
            @Field("bankName") String bankName,
            @Field("trackingCode") String trackingCode,
            @Field("amount") String amount,
            @Field("desc") String desc
    );

    /**
     * Non-string fields are written in their string form, so lat 35.7 and isMock false give
     * lat=35.7&isMock=false; the speed, bearing and accuracy floats go the same way.
     */
    @FormUrlEncoded
    @POST("/api/driver/v3/private/sync")
    Call<Sync> sync(@Field("lat") double lat, @Field("lng") double lng,
                    @Field("speed") float speed, @Field("bearing")
                            float bearing,
                    @Field("isMock") boolean isMock,
                    @Field("accuracy") float accuracy
    );

    /**
     * Returns the same Sync type as sync, but the only form field is status.
     */
    @PUT("/api/driver/v3/private/system")
    @FormUrlEncoded
    Call<Sync> enterExitSystem(@Field("status") int status);
}
