/*
 * Looks up place suggestions for a city, optionally near a coordinate, and publishes them as a
 * sticky SearchLocationEvent. createCall reads the token and city name, adds latitude and
 * longitude only when both extras exist, and calls searchLocation. Failures post
 * NetworkErrorMessageEvent with the throwable or RequestErrorEvent. Every callback then clears
 * call and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.PlaceSuggestion;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.SearchLocationEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchLocationService extends AbstractNetworkService<ArrayList<PlaceSuggestion>> {

    @Override
    protected Call<ArrayList<PlaceSuggestion>> createCall(Intent intent) {
        String accessToken = "";
        String city = "";
        // These are boxed Doubles so that null can stand for "no coordinate" in the searchLocation
        // call.
        Double latitude = null;
        Double longitude = null;
        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            city = intent.getStringExtra("CITY_NAME");
            // Coordinates are sent as a pair or not at all: if only PLACE_LATITUDE is set, both
            // stay null. The 0D defaults apply only when a key exists but does not hold a double.
            if (intent.hasExtra("PLACE_LATITUDE") && intent.hasExtra("PLACE_LONGITUDE")) {
                latitude = intent.getDoubleExtra("PLACE_LATITUDE", 0D);
                longitude = intent.getDoubleExtra("PLACE_LONGITUDE", 0D);
            }
        }
        return getApi().searchLocation(accessToken, city, latitude, longitude);
    }

    @Override
    protected void onError(Throwable t) {
        getEventBus().postSticky(new NetworkErrorMessageEvent(t));
        call = null;
        stopSelf();
    }

    @Override
    protected void onSuccess(ArrayList<PlaceSuggestion> object) {
        getEventBus().postSticky(new SearchLocationEvent(object));
        call = null;
        stopSelf();
    }

    @Override
    protected void onApiErrors(List<ApiError> errors) {
        getEventBus().postSticky(new RequestErrorEvent(errors));
        call = null;
        stopSelf();
    }
}
