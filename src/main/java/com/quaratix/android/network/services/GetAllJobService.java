/*
 * Requests job offers using the intent's access token, sort column and place id, and turns each
 * outcome into one sticky event before stopping the service. A network failure posts an error
 * event holding null instead of the throwable, and API errors post their list.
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

public class GetAllJobService extends AbstractNetworkService<ArrayList<JobOffer>> {

    @Override
    protected Call<ArrayList<JobOffer>> createCall(Intent intent) {
        // Empty strings are sent only for a null intent; with an intent, a missing extra yields
        // null instead.
        String accessToken = "";
        String sort = "";
        String placeId = "";

        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            sort = intent.getStringExtra("SORT_COLUMN");
            placeId = intent.getStringExtra("PLACE_ID");
        }
        // The second argument is always the literal DESC; only the sort column varies with the
        // intent.
        return getApi().getAllJobs(accessToken, "DESC", sort, placeId);
    }

    @Override
    protected void onSuccess(ArrayList<JobOffer> jobList) {
        getEventBus().postSticky(new GetAllJobOffersEvent(jobList));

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
