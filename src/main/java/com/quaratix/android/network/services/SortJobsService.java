/*
 * Fetches the job-offer list sorted by a caller-chosen column in descending order and reports the
 * result over the event bus. createCall reads the access token and sort column from the start
 * intent. Each outcome handler posts one sticky event (the offer list, a network error with no
 * cause, or the API errors), then clears the call field and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.JobOffer;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.GetAllJobOffersEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Service for receiving a list of jobs offers which sorted by specific parameters
 */
public class SortJobsService extends AbstractNetworkService<ArrayList<JobOffer>> {

    @Override
    protected Call<ArrayList<JobOffer>> createCall(Intent intent) {
        // These empty defaults stand only when no intent is delivered; an extra that is absent
        // from a delivered intent comes back as null instead.
        String accessToken = "";
        String sortedBy = "";
        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            sortedBy = intent.getStringExtra("SORT_COLUMN");
        }
        // The direction is fixed, so only the column changes from one request to the next.
        String sortOrder = "DESC";
        return getApi().sortJobsOffers(accessToken, sortOrder, sortedBy);
    }
    @Override
    protected void onError(Throwable t) {
        getEventBus().postSticky(new NetworkErrorMessageEvent(null));
        call = null;
        stopSelf();
    }

    @Override
    protected void onSuccess(ArrayList<JobOffer> data) {
        getEventBus().postSticky(new GetAllJobOffersEvent(data));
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
