/*
 * Requests job offers for one hashtag, filtered by a place id, and posts the list or an error as a
 * sticky event before stopping itself. The network-failure event carries null rather than the
 * throwable, so subscribers get no cause.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.JobOffer;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.GetJobOffersByHashtagEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GetJobOfferByHashtagService extends AbstractNetworkService<ArrayList<JobOffer>> {

    @Override
    protected Call<ArrayList<JobOffer>> createCall(Intent intent) {

        String accessToken = "";
        String tag = "";
        String placeId = "";

        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            // The tag comes from the USER_ID extra, so callers must store the hashtag under that
            // key.
            tag = intent.getStringExtra("USER_ID");
            placeId = intent.getStringExtra("PLACE_ID");
        }
        // The tag goes first, ahead of the token and the place id.
        return getApi().getJobsByHashtag(tag, accessToken, placeId);
    }

    @Override
    protected void onSuccess(ArrayList<JobOffer> jobList) {
        getEventBus().postSticky(new GetJobOffersByHashtagEvent(jobList));

        call = null;
        stopSelf();
    }

    @Override
    protected void onError(Throwable t) {
        getEventBus().postSticky(new NetworkErrorMessageEvent(null));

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
