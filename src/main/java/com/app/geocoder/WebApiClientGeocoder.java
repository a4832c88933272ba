/*
 * Hands out one shared client that builds a Retrofit interface for address lookups and directions
 * once, then passes caller callbacks straight to it. getInstance creates the single instance on
 * first use. getWebApi then builds an OkHttp client, wraps it in a RestAdapter aimed at BASE_URL
 * and caches the generated WebApiGeocoder. geoCoder and getDirection both go through getWebApi, so
 * whichever runs first fixes the endpoint and timeouts for every later request. ApiCallBack is an
 * empty Callback for callers to extend, with an int tag and a cancel flag.
 */
package com.app.geocoder;

import android.content.Context;

import com.app.geocoder.response.GeoCoderResponse;
import com.app.tracker_models.Result;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;

public class WebApiClientGeocoder {
    /**
     * Set from a system property, with a built-in fallback, when the instance is created; it is
     * read only when webApi is first built, so later changes do not redirect requests.
     */
    public String BASE_URL = System.getProperty("bhojdeals.geocoder.url", "https://maps.googleapis.com/maps");

    public static WebApiClientGeocoder webApiClient;

    private WebApiClientGeocoder() {
    }

    public static WebApiClientGeocoder getInstance() {
        if (webApiClient == null) {
            webApiClient = new WebApiClientGeocoder();
        }
        return webApiClient;
    }

    private WebApiGeocoder webApi;

    public WebApiGeocoder getWebApi(Context context) {
        if (webApi == null) {
            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request()
                            .newBuilder();
                    Request request = builder.build();
                    return chain.proceed(request);
                }
            };
            OkHttpClient client = new OkHttpClient();
            // Read and write waits are each capped at 40 seconds; the connect timeout stays at the
            // OkHttp default.
            client.setReadTimeout(40, TimeUnit.SECONDS);
            client.setWriteTimeout(40, TimeUnit.SECONDS);
            client.interceptors().add(interceptor);
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setClient(new OkClient(client)).setEndpoint(BASE_URL)
                    .build();
            restAdapter.setLogLevel(RestAdapter.LogLevel.NONE); // for API request
            // and response
            // log
            webApi = restAdapter.create(WebApiGeocoder.class);
        }
        return webApi;
    }

    public static class ApiCallBack<T> implements
            Callback<T> {
        public int stateCalledFor;

        public ApiCallBack() {
        }

        public ApiCallBack(int stateCalledFor) {
            this.stateCalledFor = stateCalledFor;
        }

        /**
         * Only cancel() sets this; the HTTP call keeps running, so a subclass has to check the
         * flag in its own handlers.
         */
        public boolean amICancelled = false;

        public void cancel() {
            amICancelled = true;
        }

        @Override
        public void failure(RetrofitError retrofitError) {

        }

        @Override
        public void success(T result, retrofit.client.Response response) {

        }

    }

    /**
     * Results come back through callback, not as a return value.
     */
    public void geoCoder(final Context context, String latlng, String key, Callback<GeoCoderResponse> callback) {
        getWebApi(context).address(latlng, key, callback);
    }

    public void getDirection(Context context, String origin, String destination, String waypoints, String sensor, String key, Callback<Result> apiCallBack) {
        getWebApi(context).direction(origin, destination, waypoints, sensor, key, apiCallBack);
    }
}
