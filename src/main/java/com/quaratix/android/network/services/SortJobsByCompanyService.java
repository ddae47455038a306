/*
 * Fetches the job offers of one company sorted by a chosen column and publishes the list as a
 * sticky GetJobsByCompanyEvent. createCall reads the token, sort column and company id, and calls
 * sortJobsByCompany with a fixed "DESC" argument. Failures post NetworkErrorMessageEvent with null
 * or RequestErrorEvent, and each callback clears call and stops the service.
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

public class SortJobsByCompanyService extends AbstractNetworkService<ArrayList<JobOffer>> {
    @Override
    protected Call<ArrayList<JobOffer>> createCall(Intent intent) {
        String accessToken = "";
        String orderColumn = "";
        String companyId = "";
        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            orderColumn = intent.getStringExtra("SORT_COLUMN");
            // The company id is stored under HASHTAG_ID, the same key SortJobsByHashtagService
            // reads for its hashtag id.
            companyId = intent.getStringExtra("HASHTAG_ID");
        }
        // The id goes first and the token second. The direction string is always DESC, so callers
        // can choose only the column.
        return getApi().sortJobsByCompany(companyId, accessToken, "DESC", orderColumn);
    }

    @Override
    protected void onError(Throwable t) {
        getEventBus().postSticky(new NetworkErrorMessageEvent(null));
        call = null;
        stopSelf();
    }

    @Override
    protected void onSuccess(ArrayList<JobOffer> object) {
        getEventBus().postSticky(new GetJobsByCompanyEvent(object));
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
