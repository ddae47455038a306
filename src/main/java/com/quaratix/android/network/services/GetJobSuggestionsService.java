/*
 * Fetches job suggestions for a user id with an access token and delivers the
 * JobSuggestionsHolder, the network throwable or the API error list as a sticky event. After
 * posting, each callback drops the inherited call reference and ends the service via stopSelf.
 */
package com.quaratix.android.network.services;

import android.content.Intent;

import com.quaratix.android.model.request.JobSuggestionsHolder;
import com.quaratix.android.model.response.ApiError;
import com.quaratix.android.network.events.JobSuggestionEvent;
import com.quaratix.android.network.events.NetworkErrorMessageEvent;
import com.quaratix.android.network.events.RequestErrorEvent;

import java.util.List;

import retrofit2.Call;

public class GetJobSuggestionsService extends AbstractNetworkService<JobSuggestionsHolder> {

    @Override
    protected Call<JobSuggestionsHolder> createCall(Intent intent) {
        // Both values stay empty strings only when the intent is null; a present intent missing an
        // extra supplies null.
        String accessToken = "";
        String userId = "";
        if (intent != null) {
            accessToken = intent.getStringExtra("ACCESS_TOKEN");
            userId = intent.getStringExtra("USER_ID");
        }
        return getApi().getSuggestions(userId, accessToken);
    }

    @Override
    protected void onSuccess(JobSuggestionsHolder jobSuggestionsHolder) {
        getEventBus().postSticky(new JobSuggestionEvent(jobSuggestionsHolder));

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
