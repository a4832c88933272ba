package com.app.geocoder;

import com.app.geocoder.response.GeoCoderResponse;
import com.app.tracker_models.Result;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 1.9 interface of the Google Maps web services, relative to
 * WebApiClientGeocoder.BASE_URL (".../maps").
 */
public interface WebApiGeocoder {

    /**
     * Reverse geocoding of a "lat,long" string.
     */
    @GET("/api/geocode/json")
    void address(@Query("latlng") String latlng, @Query("key") String key,
                 Callback<GeoCoderResponse> callback);

    /**
     * Route from origin to destination through the given waypoints.
     */
    @GET("/api/directions/json")
    void direction(@Query("origin") String origin, @Query("destination") String destination,
                   @Query("waypoints") String waypoints, @Query("sensor") String sensor,
                   @Query("key") String key, Callback<Result> callback);
}
