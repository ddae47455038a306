/*
 * Requests the list of locations for the intent's access token and posts the result as a sticky
 * GetLocationsEvent, or posts the failure throwable or the API errors instead. Each of the three
 * callbacks resets the call field before stopSelf.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.model.response.Location;
import com.quaratix.android.network.events.GetLocationsEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GetLocationsService extends AbstractNetworkService<ArrayList<Location>> {

    @Override
    protected Call<ArrayList<Location>> createCall(Intent intent) {
        // Sent as an empty string only for a null intent; otherwise a missing extra is sent as
        // null.
        String accessToken = "";
        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
        }
        return getApi().getLocations(accessToken);
    }

    @Override
    protected void onSuccess(ArrayList<Location> locationList) {
        getEventBus().postSticky(new GetLocationsEvent(locationList));

        call = null;
        stopSelf();
    }

    @Override
    protected void onError(Throwable t) {
        getEventBus().postSticky(new NetworkErrorMessageEvent(t));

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
