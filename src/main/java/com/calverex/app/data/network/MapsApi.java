/*
 * Retrofit interface for the Google Maps web service: place autocomplete, place details and
 * reverse geocoding. Each call receives its result through a callback, and the API key is passed
 * as a query parameter on every call.
 */
package com.calverex.app.data.network;

import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.entities.GooglePlacesResponse;
import com.calverex.app.domain.entities.ResponseGeocode;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface MapsApi {

    @GET("/place/autocomplete/json")
    void places(@Query("input") String input, @Query("sensor") boolean sensor, @Query("key") String api_key,
                @Query("components") String comp, @Query("language") String lang, @Query("location") String location,
                @Query("radius") String radius, Callback<GooglePlacesResponse> callback);

    @GET("/place/details/json")
    void placeDetails(@Query("reference") String reference, @Query("sensor") boolean sensor, @Query("key") String api_key,
                      Callback<GoogleGeocode> callback);

    @GET("/geocode/json")
    void geoCode(@Query("latlng") String place, @Query("sensor") boolean sensor, @Query("language") String lang, @Query("key") String api_key,
                 Callback<ResponseGeocode> callback);
}
