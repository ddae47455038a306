/*
 * Looks up place suggestions with the same searchLocation call and the same Intent keys as
 * SearchLocationService, but publishes the list as a sticky SearchResidenceEvent. Because the
 * event type differs, residence and location results reach different subscribers. Failures post
 * NetworkErrorMessageEvent with the throwable or RequestErrorEvent, and each callback clears call
 * and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.PlaceSuggestion;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.SearchResidenceEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchResidenceService extends AbstractNetworkService<ArrayList<PlaceSuggestion>> {

    @Override
    protected Call<ArrayList<PlaceSuggestion>> createCall(Intent intent) {
        String accessToken = "";
        String city = "";
        Double latitude = null;
        Double longitude = null;
        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            city = intent.getStringExtra("CITY_NAME");
            // Example: an Intent with PLACE_LATITUDE 52.5 and PLACE_LONGITUDE 13.4 sends both
            // values. One with only PLACE_LONGITUDE sends null for both, leaving just the token
            // and city.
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
        getEventBus().postSticky(new SearchResidenceEvent(object));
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
