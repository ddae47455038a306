/*
 * Searches companies by name within a place and publishes the resulting Hashtag list as a sticky
 * SearchCompanyEvent. createCall passes the access token, name and place id from the Intent to
 * searchCompanies. Transport failures post NetworkErrorMessageEvent with the throwable and API
 * errors post RequestErrorEvent. Every callback then clears call and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.Hashtag;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.SearchCompanyEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchCompanyService extends AbstractNetworkService<ArrayList<Hashtag>> {
    @Override
    protected Call<ArrayList<Hashtag>> createCall(Intent intent) {
        String accessToken = "";
        String companyName = "";
        String placeId = "";
        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            // The company name is read from HASHTAG_NAME, the same key SearchHashtagService uses.
            // A missing extra yields null rather than the empty default.
            companyName = intent.getStringExtra("HASHTAG_NAME");
            placeId = intent.getStringExtra("PLACE_ID");
        }
        return getApi().searchCompanies(accessToken, companyName, placeId);
    }

    @Override
    protected void onError(Throwable t) {
        getEventBus().postSticky(new NetworkErrorMessageEvent(t));
        call = null;
        stopSelf();
    }

    @Override
    protected void onSuccess(ArrayList<Hashtag> object) {
        getEventBus().postSticky(new SearchCompanyEvent(object));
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
