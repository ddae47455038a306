/*
 * Fetches the hashtag list for the access token in the starting intent and reports the result as
 * one sticky event: the list on success, the throwable on a network failure, or the API error
 * list. Each callback clears the inherited call field and then stops the service with stopSelf.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.Hashtag;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.GetHashtagsEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GetHashtagsService extends AbstractNetworkService<ArrayList<Hashtag>> {

    @Override
    protected Call<ArrayList<Hashtag>> createCall(Intent intent) {
        // Stays empty only for a null intent; a present intent without the extra gives null.
        String accessToken = "";
        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
        }
        return getApi().getAllHashtags(accessToken);
    }

    @Override
    protected void onSuccess(ArrayList<Hashtag> hashtagList) {
        getEventBus().postSticky(new GetHashtagsEvent(hashtagList));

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
