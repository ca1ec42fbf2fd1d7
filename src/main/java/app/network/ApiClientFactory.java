package app.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.core.NoInternetTask;
import app.core.VerifyCallback;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.controller.retrofitHandler.PrivateAPIs;
import ir.welvotia.driver.controller.retrofitHandler.PublicAPIs;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services on the stored base URL (key56). Each request carries the stored access token;
 * a 401 refreshes the tokens once and repeats the request, and a second 401 signs out. A request
 * that cannot reach the server shows the no-connection dialog, which also fails over.
 */
public final class ApiClientFactory {

    public PrivateAPIs getService() {
        return retrofit().create(PrivateAPIs.class);
    }

    public PublicAPIs createPublicApi() {
        return retrofit().create(PublicAPIs.class);
    }

    /**
     * The timeouts every client of the app shares, the socket's included.
     */
    public static OkHttpClient buildClient(OkHttpClient.Builder builder) {
        return builder.connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    }

    private static Retrofit retrofit() {
        OkHttpClient client = buildClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Response response = send(chain);
            String token = MyApp.prefs.getToken();
            if (response.code() == 401 && token != null && !chain.request().url().encodedPath().endsWith("/verify")) {
                response.close();
                VerifyCallback.getInstance().verifyThenRun(new NoInternetTask(1));
                response = send(chain);
                if (response.code() == 401) {
                    MyApp.mainHandler.post(new NoInternetTask(2));
                }
            }
            return response;
        }));
        // Replies reach their callbacks on the main thread, as Retrofit does on Android.
        return new Retrofit.Builder().baseUrl(MyApp.prefs.getBaseUrl()).client(client)
                .callbackExecutor(MyApp.mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    private static Response send(okhttp3.Interceptor.Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        String token = MyApp.prefs.getToken();
        if (token != null) {
            request.header("x-auth-token", token);
        }
        try {
            return chain.proceed(request.build());
        } catch (IOException e) {
            MyApp.mainHandler.post(new NoInternetTask(0));
            throw e;
        }
    }
}
