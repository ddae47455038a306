/*
 * Searches hashtags by name and place id through searchHashtags and publishes the returned list as
 * a sticky SearchHashtagsEvent. It reads the same Intent keys as SearchCompanyService and differs
 * only in the API method and the success event. Each callback posts one event, clears call and
 * stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.Hashtag;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;
import com.quaratix.android.network.events.SearchHashtagsEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchHashtagService extends AbstractNetworkService<ArrayList<Hashtag>> {
    @Override
    protected Call<ArrayList<Hashtag>> createCall(Intent intent) {
        String accessToken = "";
        String hashtagName = "";
        String placeId = "";
        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            hashtagName = intent.getStringExtra("HASHTAG_NAME");
            // When PLACE_ID is absent, getStringExtra returns null, so searchHashtags gets a null
            // place id rather than an empty one.
            placeId = intent.getStringExtra("PLACE_ID");
        }
        return getApi().searchHashtags(accessToken, hashtagName, placeId);
    }

    /**
     * Unlike several sibling services, this one forwards the throwable inside
     * NetworkErrorMessageEvent.
     */
    @Override
    protected void onError(Throwable t) {
        getEventBus().postSticky(new NetworkErrorMessageEvent(t));
        call = null;
        stopSelf();
    }

    @Override
    protected void onSuccess(ArrayList<Hashtag> object) {
        getEventBus().postSticky(new SearchHashtagsEvent(object));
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
