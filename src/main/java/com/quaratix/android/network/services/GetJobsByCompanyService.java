/*
 * Loads the job offers of one company within a place and posts them as a sticky
 * GetJobsByCompanyEvent. A network failure posts an error event holding null, and server-side
 * errors post the ApiError list. The service clears its call field and stops after any of these.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.JobOffer;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.GetJobsByCompanyEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GetJobsByCompanyService extends AbstractNetworkService<ArrayList<JobOffer>> {

    @Override
    protected Call<ArrayList<JobOffer>> createCall(Intent intent) {
        String accessToken = "";
        String companyId = "";
        String placeId = "";

        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            // The company id is taken from the USER_ID extra, so callers must put it under that
            // key.
            companyId = intent.getStringExtra("USER_ID");
            placeId = intent.getStringExtra("PLACE_ID");
        }
        // Company id comes first, then the token and the place id.
        return getApi().getJobsByCompany(companyId, accessToken, placeId);
    }

    @Override
    protected void onSuccess(ArrayList<JobOffer> jobList) {
        getEventBus().postSticky(new GetJobsByCompanyEvent(jobList));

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
