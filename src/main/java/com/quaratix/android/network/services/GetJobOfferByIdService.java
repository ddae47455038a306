/*
 * Loads a single job offer by id, passing an access token and an invite token, and posts it in a
 * JobDetailsEvent. Failures post a NetworkErrorMessageEvent without the throwable, and API errors
 * post their list. Every outcome clears the call field and stops the service.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.JobOffer;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.JobDetailsEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

public class GetJobOfferByIdService extends AbstractNetworkService<JobOffer> {

    @Override
    protected Call<JobOffer> createCall(Intent intent) {
        String accessToken = "";
        String jobId = "";
        String inviteToken = "";

        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            // The job id is read from the USER_ID extra; if the invite token extra is absent,
            // getStringExtra returns null and null is sent.
            jobId = intent.getStringExtra("USER_ID");
            inviteToken = intent.getStringExtra("INVITE_TOKEN");
        }
        return getApi().getJobById(jobId, accessToken, inviteToken);
    }

    @Override
    protected void onSuccess(JobOffer jobOffer) {
        getEventBus().postSticky(new JobDetailsEvent(jobOffer));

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
