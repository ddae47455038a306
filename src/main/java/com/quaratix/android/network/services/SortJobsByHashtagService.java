/*
 * Fetches job offers for a hashtag and place id, sorted by a chosen column, and publishes them as
 * a sticky GetJobOffersByHashtagEvent. createCall reads four string extras and passes them to
 * getSortJobsByHashtag along with a fixed "DESC". Failures post NetworkErrorMessageEvent with null
 * or RequestErrorEvent, and every callback clears call and stops the service.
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

public class SortJobsByHashtagService extends AbstractNetworkService<ArrayList<JobOffer>> {

    @Override
    protected Call<ArrayList<JobOffer>> createCall(Intent intent) {
        String accessToken = "";
        String orderColumn = "";
        String hashtagId = "";
        String placeId = "";
        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            orderColumn = intent.getStringExtra("SORT_COLUMN");
            hashtagId = intent.getStringExtra("HASHTAG_ID");
            // If PLACE_ID is missing, getStringExtra yields null and that null is passed on; the
            // empty defaults above apply only when the Intent is null.
            placeId = intent.getStringExtra("PLACE_ID");
        }
        // The argument order is hashtag id, token, the fixed DESC, sort column, then place id,
        // which differs from the order the extras are read.
        return getApi().getSortJobsByHashtag(hashtagId, accessToken, "DESC", orderColumn, placeId);
    }

    @Override
    protected void onError(Throwable t) {
        // Unlike the search services, this one does not forward the throwable.
        getEventBus().postSticky(new NetworkErrorMessageEvent(null));
        call = null;
        stopSelf();
    }

    @Override
    protected void onSuccess(ArrayList<JobOffer> object) {
        getEventBus().postSticky(new GetJobOffersByHashtagEvent(object));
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
